// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

import com.e1c.g5rt.appengine.core.variant.shared.identity.EsiaAccount;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorAuthentication;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;

import java.util.Set;

/**
 * A user of a user list kept by the PaaS.
 */
public abstract class PaaSUser extends EspiUser {

	public final UserId userId;

	protected PaaSUser(UserId userId, String presentation, Set<? extends EspiAccount> accounts, String login,
			String phone, String email, boolean phoneConfirmed, boolean emailConfirmed, EsiaAccount esiaAccount,
			SecondFactorAuthentication secondFactorAuth) {
		super(userId, presentation, accounts, login, phone, email, phoneConfirmed, emailConfirmed, esiaAccount,
				secondFactorAuth);
		this.userId = userId;
	}
}
