// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * A way to confirm a sign-in beside the password.
 */
public abstract class SecondFactor {

	public final SecondFactorType type;

	protected SecondFactor(SecondFactorType type) {
		this.type = type;
	}
}
