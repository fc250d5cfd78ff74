// Stand-in for the host's annotation of this name.
package com.e1c.annotations;

/**
 * Marks that the parameters of the annotated type are non-null unless marked otherwise.
 */
public @interface ParametersAreNonnullByDefault {
}
