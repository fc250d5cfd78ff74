// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.util.LinkedHashMap;

/**
 * How a user list uses one accounts service.
 */
public class AccountsServiceSettings {

	public final AccountsService service;
	public final boolean createUserOnAuth;
	public final LinkedHashMap<String, String> additionalSettings;
	public final boolean enabled;

	private AccountsServiceSettings(AccountsService service, boolean createUserOnAuth,
			LinkedHashMap<String, String> additionalSettings, boolean enabled) {
		this.service = service;
		this.createUserOnAuth = createUserOnAuth;
		this.additionalSettings = additionalSettings;
		this.enabled = enabled;
	}

	public static AccountsServiceSettings of(AccountsService service, boolean createUserOnAuth,
			LinkedHashMap<String, String> additionalSettings, boolean enabled) {
		return new AccountsServiceSettings(service, createUserOnAuth, additionalSettings, enabled);
	}
}
