// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

import com.e1c.g5rt.appengine.core.variant.shared.identity.EsiaAccount;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorAuthentication;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;

import java.util.Map;
import java.util.Set;

/**
 * A user read from the PaaS, with the attributes it carries.
 */
public class User extends PaaSUser {

	public final Map<String, String> attributes;

	public User(UserId userId, String presentation, Set<AccountRecord> accounts, String login, String phone,
			String email, boolean phoneConfirmed, boolean emailConfirmed, EsiaAccount esiaAccount,
			Map<String, String> attributes, SecondFactorAuthentication secondFactorAuth) {
		super(userId, presentation, accounts, login, phone, email, phoneConfirmed, emailConfirmed, esiaAccount,
				secondFactorAuth);
		this.attributes = attributes;
	}
}
