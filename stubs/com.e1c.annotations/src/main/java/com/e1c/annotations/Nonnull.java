// Stand-in for the host's annotation of this name.
package com.e1c.annotations;

/**
 * Marks that a value is never null.
 */
public @interface Nonnull {
}
