/*
 * Calls the static conversions of PaasDtoMapper directly, with no server involved. It checks that
 * absent DTO values become empty collections, empty strings or a default password policy. It
 * checks that every AccountServiceType constant has a mapping, and that second-factor type names
 * are matched case-insensitively while unknown names are rejected.
 */
package com.e1c.g5rt.server.service.paasgate.internal.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.paas.espi.User;
import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsServiceKindEnum;
import com.e1c.g5rt.appengine.core.variant.shared.identity.PasswordPolicy;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorEmail;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorSms;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.AccountService.AccountServiceType;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasUserListDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.SecondFactorDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserDto;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PaasDtoMapperTest {

	@Test
	void absentValuesBecomeEmptyOrDefault() {
		String id = UUID.randomUUID().toString();
		// The creator constructor leaves the collections and the password policy null; the mapper
		// turns them into empty collections and PasswordPolicy.createDefault(). Only two policy
		// fields are compared, not the whole object.
		UserList list = PaasDtoMapper.toUserList(new PaasUserListDto(id, "List", false, null, null, false, false, null, null));
		assertTrue(list.accountServicesSettings.isEmpty());
		assertTrue(list.smsGateways.isEmpty());
		assertTrue(list.smtpGateways.isEmpty());
		PasswordPolicy expected = PasswordPolicy.createDefault();
		assertEquals(expected.minimumNumberOfCharacters, list.passwordPolicy.minimumNumberOfCharacters);
		assertEquals(expected.allowedAlphabet, list.passwordPolicy.allowedAlphabet);

		// Null login, phone, email, accounts and second-factor values become empty strings and
		// empty collections.
		User user = PaasDtoMapper.toUser(new UserDto(id, "User", null, null, false, null, false, id, null, null, null));
		assertTrue(user.accounts.isEmpty());
		assertEquals("", user.login);
		assertEquals("", user.phone);
		assertEquals("", user.email);
		assertTrue(user.secondFactorAuth.getSettings().isEmpty());
	}

	@Test
	void eachAccountServiceKindMaps() {
		Map<AccountServiceType, AccountsServiceKindEnum> kinds = Map.of(AccountServiceType.Cas, AccountsServiceKindEnum.CAS,
				AccountServiceType.Local, AccountsServiceKindEnum.LOCAL, AccountServiceType.ActiveDirectory,
				AccountsServiceKindEnum.ACTIVE_DIRECTORY, AccountServiceType.Esia, AccountsServiceKindEnum.ESIA);
		// Map.of rejects duplicate keys and this count must match the enum, so a new
		// AccountServiceType constant with no entry here fails the test.
		assertEquals(AccountServiceType.values().length, kinds.size());
		kinds.forEach((type, kind) -> assertEquals(kind, PaasDtoMapper.toAccountsServiceKind(type)));
	}

	@Test
	void secondFactorTypesMatchInAnyCaseAndUnknownOnesAreRejected() {
		// The mixed-case "sMs" still maps, and assertSame requires the shared singleton rather
		// than an equal copy.
		assertSame(SecondFactorSms.INSTANCE, PaasDtoMapper.toSecondFactor(new SecondFactorDto("sMs")));
		assertSame(SecondFactorEmail.INSTANCE, PaasDtoMapper.toSecondFactor(new SecondFactorDto("email")));
		// A type name with no mapping throws IllegalArgumentException instead of being skipped.
		assertThrows(IllegalArgumentException.class, () -> PaasDtoMapper.toSecondFactor(new SecondFactorDto("push")));
	}
}
