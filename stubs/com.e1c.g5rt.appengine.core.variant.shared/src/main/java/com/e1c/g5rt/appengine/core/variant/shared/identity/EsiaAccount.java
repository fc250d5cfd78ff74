// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * A user's account at a state services accounts service.
 */
public class EsiaAccount {

	private final AccountsService accountsService;
	private final String esiaId;
	private final String email;
	private final String phone;
	private final String snils;
	private final String inn;

	public EsiaAccount(AccountsService accountsService, String esiaId, String email, String phone, String snils,
			String inn) {
		this.accountsService = accountsService;
		this.esiaId = esiaId;
		this.email = email;
		this.phone = phone;
		this.snils = snils;
		this.inn = inn;
	}

	public AccountsService getAccountsService() {
		return accountsService;
	}

	public String getEsiaId() {
		return esiaId;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getSnils() {
		return snils;
	}

	public String getInn() {
		return inn;
	}
}
