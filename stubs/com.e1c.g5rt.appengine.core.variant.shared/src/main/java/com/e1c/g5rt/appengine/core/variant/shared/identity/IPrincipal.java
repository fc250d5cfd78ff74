// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * Who asks for an operation.
 */
public interface IPrincipal {
}
