// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A list of users with its sign-in settings.
 */
public class UserList {

	public final UUID id;
	public final String name;
	public final boolean selfRegistrationEnabled;
	public final Set<AccountsServiceSettings> accountServicesSettings;
	public final PasswordPolicy passwordPolicy;
	public final boolean passwordPolicyEnabled;
	public final boolean includePersonalDataInMessages;
	public final List<SmsGateway> smsGateways;
	public final List<SmtpGateway> smtpGateways;

	public UserList(UUID id, String name) {
		this(id, name, false, Set.of(), PasswordPolicy.createDefault(), false, false, List.of(), List.of());
	}

	public UserList(UUID id, String name, boolean selfRegistrationEnabled,
			Set<AccountsServiceSettings> accountServicesSettings, PasswordPolicy passwordPolicy,
			boolean passwordPolicyEnabled, boolean includePersonalDataInMessages, List<SmsGateway> smsGateways,
			List<SmtpGateway> smtpGateways) {
		this.id = id;
		this.name = name;
		this.selfRegistrationEnabled = selfRegistrationEnabled;
		this.accountServicesSettings = accountServicesSettings;
		this.passwordPolicy = passwordPolicy;
		this.passwordPolicyEnabled = passwordPolicyEnabled;
		this.includePersonalDataInMessages = includePersonalDataInMessages;
		this.smsGateways = smsGateways;
		this.smtpGateways = smtpGateways;
	}

	public UserList withSelfRegistration(boolean enabled) {
		return new UserList(id, name, enabled, accountServicesSettings, passwordPolicy, passwordPolicyEnabled,
				includePersonalDataInMessages, smsGateways, smtpGateways);
	}

	@Override
	public String toString() {
		return id + " " + name;
	}
}
