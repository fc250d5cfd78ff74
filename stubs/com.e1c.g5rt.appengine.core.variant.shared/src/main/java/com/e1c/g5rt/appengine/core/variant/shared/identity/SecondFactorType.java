// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.util.Locale;

/**
 * The kinds of second factor.
 */
public enum SecondFactorType {
	SMS, EMAIL;

	/**
	 * Throws IllegalArgumentException when no kind has that name in any case.
	 */
	public static SecondFactorType valueOfIgnoreCase(String name) {
		return valueOf(name.toUpperCase(Locale.ROOT));
	}
}
