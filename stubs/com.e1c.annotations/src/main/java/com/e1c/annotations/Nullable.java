// Stand-in for the host's annotation of this name.
package com.e1c.annotations;

/**
 * Marks that a value may be null.
 */
public @interface Nullable {
}
