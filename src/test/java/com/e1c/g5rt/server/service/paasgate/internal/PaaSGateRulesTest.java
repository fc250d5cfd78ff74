/*
 * Checks the rules that the operations depend on: which error answers become null and which become
 * exceptions, how calls behave before any settings exist, and what empty answers look like. It
 * also checks that one bearer token serves many calls and how a list id is placed in the path.
 * Each test opens its harness in try-with-resources. Tests use the PaasManager server when seeded
 * data is needed, and the scripted server when they need a fixed answer or the recorded request
 * paths.
 */
package com.e1c.g5rt.server.service.paasgate.internal;

import static com.e1c.g5rt.server.service.paasgate.internal.Harness.APP;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.IDE;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.IVAN;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.PAAS_APP;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.PRINCIPAL;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.STAFF;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.paas.espi.PaaSException;
import com.e1c.g5rt.appengine.core.paas.espi.PaaSException.PaaSExceptionKind;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.server.service.paasgate.api.IdeInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The rules and error paths that the jobs rest on.
 */
class PaaSGateRulesTest {

	/**
	 * Requires the Other kind and the exact message text.
	 */
	private static void assertOther(String message, Executable call) {
		PaaSException e = assertThrows(PaaSException.class, call);
		assertEquals(PaaSExceptionKind.Other, e.getKind());
		assertEquals(message, e.getMessage());
	}

	@Test
	void errorAnswersMapToNullOrOther() throws Exception {
		try (Harness h = Harness.standIn()) {
			UUID absent = UUID.randomUUID();
			// Not-found answers on find operations become null.
			assertNull(h.gate.findUserList(APP, PRINCIPAL, absent));
			assertNull(h.gate.findUser(APP, PRINCIPAL, new UserId(UUID.randomUUID(), STAFF)));
			// Deleting an absent list throws instead, and the message ends with the path of the
			// request.
			assertOther("User list " + absent + " was not found /api/paas-gate/v2/user-lists/" + absent,
					() -> h.gate.deleteUserList(APP, PRINCIPAL, absent));
			// An unknown user id makes the service throw its client exception directly, not a
			// PaaSException, and the message names the id it could not remove.
			PaasClientResponseException e = assertThrows(PaasClientResponseException.class,
					() -> h.service.assignUserLists("demo-app", STAFF.toString(), List.of(IVAN.id.toString(), "x")));
			assertEquals("Could not delete some users. Response Users not removed: x", e.getMessage());
		}
		// A 500 answer whose body is not JSON gives this generic message, because the error text
		// cannot be read.
		try (Harness h = Harness.answering(500, "Internal failure", new ArrayList<>())) {
			assertOther("Failed to parse error message. Contact with administrator.",
					() -> h.gate.deleteUserList(APP, PRINCIPAL, STAFF));
		}
	}

	@Test
	void withoutConfigurationCallsFailUntilTheConnectionIsSet() throws Exception {
		try (Harness h = Harness.unconfigured()) {
			// With an empty settings folder, calls fail with Other until setConnectionInfo
			// supplies complete settings.
			assertOther("Connection info is not provided or is incomplete.", h.api::getPaaSManagerUserLists);
			h.service.setConnectionInfo(Harness.connection(-1));
			// Port -1 is left out of the URL, so the URL carries no port.
			assertEquals("http://localhost/", h.api.getPaaSUrl().toString());
		}
	}

	@Test
	void absentAnswersGiveEmptyOrNull() throws Exception {
		try (Harness h = Harness.standIn()) {
			assertTrue(h.api.getIdeInfo("no-such-ide").isEmpty());
			// IVAN has uploaded nothing in this fresh harness, so the upload time is null.
			assertNull(h.gate.getApplicationWorkspaceUploadTime(IDE, PAAS_APP, IVAN));
			assertNull(h.gate.checkCanStartDebugSession("no-such-token"));
		}
	}

	@Test
	void ideInfoWithoutUserAndRepositorySections() throws Exception {
		// A project body with only three fields; the scripted server returns it for every request
		// that is not a token request.
		String config = "{\"ide-id\": \"bare\", \"paas-application-id\": \"" + PAAS_APP + "\", \"project-id\": \"p\"}";
		try (Harness h = Harness.answering(200, config, new ArrayList<>())) {
			IdeInfo info = h.api.getIdeInfo("bare").orElseThrow();
			assertEquals(PAAS_APP, info.paasApplicationId());
			assertEquals("p", info.projectId());
			// Missing user and repository sections give null fields rather than an error.
			assertNull(info.userId());
			assertNull(info.clientSecret());
			assertNull(info.repositoryUrl());
		}
	}

	@Test
	void bearerTokenIsFetchedOnceAndReused() throws Exception {
		List<String> requests = new ArrayList<>();
		try (Harness h = Harness.answering(200, "[]", requests)) {
			h.api.getPaaSManagerUserLists();
			h.api.getPaaSManagerUserLists();
			// Exactly one token request precedes both list calls, which shows the token is cached
			// between calls.
			assertEquals(List.of("/auth/oidc/token", "/api/v1/paas-settings/user-lists", "/api/v1/paas-settings/user-lists"),
					requests);
		}
	}

	@Test
	void listIdHoldingSlashStaysOneSegment() throws Exception {
		List<String> requests = new ArrayList<>();
		// An empty body is sent as a response with no body, which the call accepts.
		try (Harness h = Harness.answering(200, "", requests)) {
			h.service.assignUserLists("demo-app", "a/b", List.of());
			// Index 1 skips the token request. The raw path shows the slash in a/b encoded as %2F,
			// so the id stays a single path segment.
			assertEquals("/api/v1/user-lists/a%2Fb/users", requests.get(1));
		}
	}
}
