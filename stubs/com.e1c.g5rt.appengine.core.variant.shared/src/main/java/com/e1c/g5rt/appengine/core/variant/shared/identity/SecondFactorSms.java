// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * The second factor sent by SMS.
 */
public final class SecondFactorSms extends SecondFactor {

	public static final SecondFactorSms INSTANCE = new SecondFactorSms();

	private SecondFactorSms() {
		super(SecondFactorType.SMS);
	}
}
