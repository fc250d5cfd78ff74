// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsService;

/**
 * A user's account at an accounts service.
 */
public class EspiAccount {

	public final String accountId;
	public final AccountsService accountsService;

	public EspiAccount(String accountId, AccountsService accountsService) {
		this.accountId = accountId;
		this.accountsService = accountsService;
	}
}
