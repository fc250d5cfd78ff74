// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * The second factor sent by EMAIL.
 */
public final class SecondFactorEmail extends SecondFactor {

	public static final SecondFactorEmail INSTANCE = new SecondFactorEmail();

	private SecondFactorEmail() {
		super(SecondFactorType.EMAIL);
	}
}
