// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.util.List;

/**
 * Whether a second factor is always asked for, and the factors in the order they are tried.
 */
public class SecondFactorAuthentication {

	private final Boolean useAlways;
	private final List<SecondFactor> settings;

	public SecondFactorAuthentication() {
		this(false, List.of());
	}

	public SecondFactorAuthentication(Boolean useAlways, List<SecondFactor> settings) {
		this.useAlways = useAlways;
		this.settings = settings;
	}

	public Boolean getUseAlways() {
		return useAlways;
	}

	public List<SecondFactor> getSettings() {
		return settings;
	}
}
