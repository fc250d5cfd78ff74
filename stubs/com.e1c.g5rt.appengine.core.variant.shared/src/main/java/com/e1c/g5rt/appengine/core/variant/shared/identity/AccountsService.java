// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * A service that accounts come from.
 */
public class AccountsService {

	public final AccountsServiceKindEnum kind;
	public final String id;

	public AccountsService(AccountsServiceKindEnum kind, String id) {
		this.kind = kind;
		this.id = id;
	}
}
