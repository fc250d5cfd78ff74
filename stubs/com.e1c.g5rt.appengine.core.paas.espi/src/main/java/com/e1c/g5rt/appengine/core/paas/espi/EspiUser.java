// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

import com.e1c.g5rt.appengine.core.variant.shared.identity.EsiaAccount;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorAuthentication;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;

import java.util.Set;

/**
 * A user as applications see it.
 */
public abstract class EspiUser {

	public final UserId identity;
	public final String presentation;
	public final String login;
	public final String email;
	public final boolean emailConfirmed;
	public final String phone;
	public final boolean phoneConfirmed;
	public final Set<? extends EspiAccount> accounts;
	public final EsiaAccount esiaAccount;
	public final SecondFactorAuthentication secondFactorAuth;

	protected EspiUser(UserId identity, String presentation, Set<? extends EspiAccount> accounts, String login,
			String phone, String email, boolean phoneConfirmed, boolean emailConfirmed, EsiaAccount esiaAccount,
			SecondFactorAuthentication secondFactorAuth) {
		this.identity = identity;
		this.presentation = presentation;
		this.accounts = accounts;
		this.login = login;
		this.phone = phone;
		this.email = email;
		this.phoneConfirmed = phoneConfirmed;
		this.emailConfirmed = emailConfirmed;
		this.esiaAccount = esiaAccount;
		this.secondFactorAuth = secondFactorAuth;
	}

	@Override
	public String toString() {
		return identity + " " + presentation;
	}
}
