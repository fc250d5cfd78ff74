// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsService;

/**
 * An account of a user read from the PaaS.
 */
public class AccountRecord extends EspiAccount {

	public AccountRecord(String accountId, AccountsService accountsService) {
		super(accountId, accountsService);
	}
}
