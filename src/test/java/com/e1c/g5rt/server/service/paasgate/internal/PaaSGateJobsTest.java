/*
 * Checks the operations of IPaaSGate, IPaaSGateApi and PaaSGateService, one test per operation.
 * Every test gets a new harness in start() and has it closed in stop(), so deleted lists, created
 * users and added tokens never carry over. The assertions rest on what the PaasManager server
 * holds when it starts: list STAFF named "Staff" with user IVAN as its only member, and the IDE
 * project IDE bound to PAAS_APP.
 */
package com.e1c.g5rt.server.service.paasgate.internal;

import static com.e1c.g5rt.server.service.paasgate.internal.Harness.APP;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.IDE;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.IVAN;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.PAAS_APP;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.PRINCIPAL;
import static com.e1c.g5rt.server.service.paasgate.internal.Harness.STAFF;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.paas.espi.AccessToken;
import com.e1c.g5rt.appengine.core.paas.espi.AccessTokenInfo;
import com.e1c.g5rt.appengine.core.paas.espi.PaaSUser;
import com.e1c.g5rt.appengine.core.paas.espi.User;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsServiceKindEnum;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorAuthentication;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorEmail;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;
import com.e1c.g5rt.server.service.paasgate.api.IdeInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test a job of IPaaSGate, IPaaSGateApi and PaaSGateService, against the PaaS manager
 * stand-in as seeded: application demo-app with user list Staff holding Ivan, and IDE project
 * demo-ide.
 */
class PaaSGateJobsTest {

	/**
	 * An application that STAFF is not connected to; it is used to show a list that APP cannot see
	 * and a user that cannot join.
	 */
	private static final G5ApplicationId OTHER_APP = new G5ApplicationId("other-app");
	/**
	 * The exact bytes the server is expected to serve as application metadata; the hash test
	 * recomputes their SHA-256.
	 */
	private static final byte[] METADATA = "demo metadata archive".getBytes(StandardCharsets.UTF_8);

	private Harness h;

	@BeforeEach
	void start() throws Exception {
		h = Harness.standIn();
	}

	@AfterEach
	void stop() {
		h.close();
	}

	/**
	 * The login is the presentation lowercased, and the email is that login at a fixed domain.
	 * Every user built here gets the same fixed phone and no accounts.
	 */
	private static User user(UserId id, String presentation) {
		return new User(id, presentation, Set.of(), presentation.toLowerCase(), "+70000000000",
				presentation.toLowerCase() + "@example.com", true, false, null, Map.of(), new SecondFactorAuthentication());
	}

	/**
	 * Keeps the order and the count of the lists, so comparing with List.of checks both.
	 */
	private List<UUID> listIds(List<UserList> lists) {
		return lists.stream().map(list -> list.id).collect(Collectors.toList());
	}

	/**
	 * Collects into a set, so the order in which listUsers returns users does not matter.
	 */
	private Set<String> userNames(UUID list) {
		return h.gate.listUsers(APP, PRINCIPAL, list).stream().map(user -> user.presentation).collect(Collectors.toSet());
	}

	/**
	 * A random id inside STAFF that the server has never seen, unless a test creates it first.
	 */
	private UserId newUserOfStaff() {
		return new UserId(UUID.randomUUID(), STAFF);
	}

	/**
	 * Always uploads as IVAN for PAAS_APP under the IDE project.
	 */
	private void upload(byte[] workspace) {
		h.gate.uploadApplicationWorkspace(IDE, PAAS_APP, IVAN, new ByteArrayInputStream(workspace));
	}

	@Test
	void findUserList() {
		UserList list = h.gate.findUserList(APP, PRINCIPAL, STAFF);
		assertEquals(STAFF, list.id);
		assertEquals("Staff", list.name);
	}

	@Test
	void findUserListsByName() {
		assertEquals(List.of(STAFF), listIds(h.gate.findUserListsByName(APP, PRINCIPAL, "Staff")));
		// The name lookup is case-sensitive: "staff" finds nothing, although "Staff" exists.
		assertTrue(h.gate.findUserListsByName(APP, PRINCIPAL, "staff").isEmpty());
	}

	@Test
	void createUserList() {
		UUID id = UUID.randomUUID();
		// Self-registration is turned on so that the read-back checks a value other than the false
		// that the seeded list carries.
		h.gate.createUserList(APP, PRINCIPAL, new UserList(id, "Guests").withSelfRegistration(true));
		UserList found = h.gate.findUserList(APP, PRINCIPAL, id);
		assertEquals("Guests", found.name);
		assertTrue(found.selfRegistrationEnabled);
	}

	@Test
	void updateUserList() {
		h.gate.updateUserList(APP, PRINCIPAL, new UserList(STAFF, "Employees"));
		assertEquals("Employees", h.gate.findUserList(APP, PRINCIPAL, STAFF).name);
	}

	@Test
	void deleteUserList() {
		h.gate.deleteUserList(APP, PRINCIPAL, STAFF);
		// A deleted list reads back as null rather than throwing.
		assertNull(h.gate.findUserList(APP, PRINCIPAL, STAFF));
	}

	@Test
	void connectUserList() {
		UUID id = UUID.randomUUID();
		h.gate.createUserList(OTHER_APP, PRINCIPAL, new UserList(id, "Contractors"));
		// Before the connect call, the list made under OTHER_APP is not visible by name from APP.
		assertTrue(h.gate.findUserListsByName(APP, PRINCIPAL, "Contractors").isEmpty());
		h.gate.connectUserList(APP, PRINCIPAL, id, false);
		assertEquals(List.of(id), listIds(h.gate.findUserListsByName(APP, PRINCIPAL, "Contractors")));
	}

	@Test
	void canConnectUser() {
		assertTrue(h.gate.canConnectUser(APP, PRINCIPAL, IVAN));
		// IVAN belongs to STAFF, which OTHER_APP is not connected to.
		assertFalse(h.gate.canConnectUser(OTHER_APP, PRINCIPAL, IVAN));
		assertFalse(h.gate.canConnectUser(APP, PRINCIPAL, newUserOfStaff()));
	}

	@Test
	void listUsers() {
		List<PaaSUser> users = h.gate.listUsers(APP, PRINCIPAL, STAFF);
		assertEquals(1, users.size());
		assertEquals(IVAN.id, users.get(0).userId.id);
		assertEquals(STAFF, users.get(0).userId.userListId);
		assertEquals("Ivan Petrov", users.get(0).presentation);
	}

	@Test
	void findUser() {
		PaaSUser user = h.gate.findUser(APP, PRINCIPAL, IVAN);
		assertEquals("ipetrov", user.login);
		assertEquals("ivan.petrov@example.com", user.email);
		// The seeded user has no phone, and it comes back as an empty string rather than null.
		assertEquals("", user.phone);
		assertTrue(user.emailConfirmed);
		assertEquals("ipetrov", user.accounts.iterator().next().accountId);
		assertEquals(AccountsServiceKindEnum.LOCAL, user.accounts.iterator().next().accountsService.kind);
		assertEquals(List.of(SecondFactorEmail.INSTANCE), user.secondFactorAuth.getSettings());
	}

	@Test
	void createUsers() {
		UserId anna = newUserOfStaff();
		h.gate.createUsers(APP, PRINCIPAL, List.of(user(anna, "Anna"), user(newUserOfStaff(), "Boris")));
		// The two users are added beside the seeded one, not in place of it.
		assertEquals(Set.of("Ivan Petrov", "Anna", "Boris"), userNames(STAFF));
		PaaSUser found = h.gate.findUser(APP, PRINCIPAL, anna);
		assertEquals("anna@example.com", found.email);
		assertEquals("+70000000000", found.phone);
		assertTrue(found.phoneConfirmed);
	}

	@Test
	void updateUsers() {
		UserId anna = newUserOfStaff();
		h.gate.createUsers(APP, PRINCIPAL, List.of(user(anna, "Anna")));
		// A single update call renames an existing user and a newly created one together.
		h.gate.updateUsers(APP, PRINCIPAL, List.of(user(IVAN, "Ivan P. Petrov"), user(anna, "Anna K.")));
		assertEquals(Set.of("Ivan P. Petrov", "Anna K."), userNames(STAFF));
	}

	@Test
	void deleteUsers() {
		UserId anna = newUserOfStaff();
		h.gate.createUsers(APP, PRINCIPAL, List.of(user(anna, "Anna")));
		h.gate.deleteUsers(APP, PRINCIPAL, List.of(IVAN, anna));
		assertTrue(h.gate.listUsers(APP, PRINCIPAL, STAFF).isEmpty());
	}

	@Test
	void resetUserPassword() throws Exception {
		h.gate.resetUserPassword(APP, PRINCIPAL, IVAN, "Temp-123");
		// Read back from the manager itself: the module has no call that reads it.
		String base = "http://localhost:" + h.port();
		HttpClient client = HttpClient.newHttpClient();
		// split("\"")[3] takes the value of the first JSON string field. For example, {"id_token":
		// "t"} splits into {, id_token, ": ", t and }, so index 3 is t.
		String token = client.send(HttpRequest.newBuilder(URI.create(base + "/auth/oidc/token"))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("paas-gate:paas-gate-secret".getBytes()))
				.POST(HttpRequest.BodyPublishers.noBody()).build(), BodyHandlers.ofString()).body().split("\"")[3];
		// The direct read needs the bearer token and the application id header, just as the
		// module's own calls do.
		String user = client.send(HttpRequest.newBuilder(URI.create(base + "/api/paas-gate/v2/user-lists/" + STAFF + "/users/" + IVAN.id))
				.header("Authorization", "Bearer " + token).header("x-application-id", "demo-app").build(),
				BodyHandlers.ofString()).body();
		// The body is passed as the failure message, so a failed check shows what the server
		// returned.
		assertTrue(user.contains("\"temporary-password\":\"Temp-123\""), user);
	}

	@Test
	void addAccessToken() {
		AccessToken token = h.gate.addAccessToken(APP, PRINCIPAL, IVAN, "CI");
		assertEquals("CI", token.description);
		AccessTokenInfo listed = h.gate.getAccessTokens(APP, PRINCIPAL, IVAN).iterator().next();
		// The listed entry and the created token are matched by client id, since the listing is
		// read separately.
		assertEquals(token.clientId, listed.clientId);
		assertFalse(token.clientSecret.isEmpty());
	}

	@Test
	void getAccessTokens() {
		h.gate.addAccessToken(APP, PRINCIPAL, IVAN, "CI");
		h.gate.addAccessToken(APP, PRINCIPAL, IVAN, "Laptop");
		// The descriptions are compared as a set because the order of the listed tokens is not
		// asserted.
		assertEquals(Set.of("CI", "Laptop"), h.gate.getAccessTokens(APP, PRINCIPAL, IVAN).stream()
				.map(token -> token.description).collect(Collectors.toSet()));
	}

	@Test
	void deleteAccessToken() {
		AccessToken token = h.gate.addAccessToken(APP, PRINCIPAL, IVAN, "CI");
		h.gate.deleteAccessToken(APP, PRINCIPAL, IVAN, token.clientId);
		assertTrue(h.gate.getAccessTokens(APP, PRINCIPAL, IVAN).isEmpty());
	}

	@Test
	void getIdeAccessToken() {
		AccessToken token = h.gate.getIdeAccessToken(IDE, PAAS_APP, IVAN);
		assertEquals("demo-ide-client", token.clientId);
		assertEquals("demo-ide-secret", token.clientSecret);
	}

	@Test
	void getApplicationMetadataHash() throws Exception {
		// HexFormat.of() writes lowercase hex, so the gate must return the digest as 64 lowercase
		// hex characters.
		String expected = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(METADATA));
		assertEquals(expected, h.gate.getApplicationMetadataHash(IDE, PAAS_APP, IVAN));
	}

	@Test
	void downloadApplicationMetadata() throws Exception {
		try (InputStream metadata = h.gate.downloadApplicationMetadata(IDE, PAAS_APP, IVAN)) {
			assertArrayEquals(METADATA, metadata.readAllBytes());
		}
	}

	@Test
	void uploadAndDownloadApplicationWorkspace() throws Exception {
		// 200000 random bytes from a fixed seed, so every run uploads the same content.
		byte[] workspace = new byte[200_000];
		new Random(1).nextBytes(workspace);
		upload(workspace);
		try (InputStream downloaded = h.gate.downloadApplicationWorkspace(IDE, PAAS_APP, IVAN)) {
			assertArrayEquals(workspace, downloaded.readAllBytes());
		}
	}

	@Test
	void getApplicationWorkspaceUploadTime() {
		// Truncated to milliseconds so that, if the returned upload time carries only millisecond
		// precision, it cannot fall before this bound by a fraction of a millisecond.
		Instant before = Instant.now().truncatedTo(ChronoUnit.MILLIS);
		upload(new byte[] { 1, 2, 3 });
		Instant uploaded = h.gate.getApplicationWorkspaceUploadTime(IDE, PAAS_APP, IVAN);
		assertFalse(uploaded.isBefore(before));
		assertFalse(uploaded.isAfter(Instant.now()));
	}

	@Test
	void checkApplicationMetadataAccess() {
		assertTrue(h.gate.checkApplicationMetadataAccess(IDE, PAAS_APP, IVAN));
		// A user the server does not know is denied access.
		assertFalse(h.gate.checkApplicationMetadataAccess(IDE, PAAS_APP, newUserOfStaff()));
	}

	@Test
	void getPaaSManagerUserLists() {
		List<UserList> lists = h.api.getPaaSManagerUserLists();
		assertEquals(List.of(STAFF), listIds(lists));
		assertEquals("Staff", lists.get(0).name);
		assertFalse(lists.get(0).selfRegistrationEnabled);
	}

	@Test
	void getPaaSUrl() {
		// The URL is put together from the protocol, host, port and path in the settings file.
		assertEquals("http://localhost:" + h.port() + "/", h.api.getPaaSUrl().toString());
	}

	@Test
	void getIdeInfo() {
		// orElseThrow fails the test if no project is found for the IDE id.
		IdeInfo info = h.api.getIdeInfo(IDE).orElseThrow();
		assertEquals(PAAS_APP, info.paasApplicationId());
		assertEquals("demo-project", info.projectId());
		assertEquals("DEMO-1", info.issueId());
		assertEquals(IVAN.id, info.userId().id);
		assertEquals(STAFF, info.userId().userListId);
		assertEquals("Ivan Petrov", info.userName());
		assertEquals("ivan.petrov@example.com", info.userEmail());
		assertEquals("demo-ide-client", info.clientId());
		assertEquals("demo-ide-secret", info.clientSecret());
		assertEquals(URI.create("https://git.example.com/demo.git"), info.repositoryUrl());
		assertEquals("main", info.repositoryBranch());
		// The repository credentials come back as raw byte arrays and are compared byte by byte.
		assertArrayEquals("git".getBytes(), info.repositoryUsername());
		assertArrayEquals("git-password".getBytes(), info.repositoryPassword());
		assertArrayEquals("demo ssh key".getBytes(), info.repositoryKey());
	}

	@Test
	void checkCanStartDebugSession() {
		AccessToken token = h.gate.addAccessToken(APP, PRINCIPAL, IVAN, "Debug");
		// The check takes a token's client id and returns the application id as a plain string.
		assertEquals("demo-app", h.gate.checkCanStartDebugSession(token.clientId));
	}

	@Test
	void setConnectionInfo() throws Exception {
		// A second host with no settings, running against its own server while h is still open.
		try (Harness unconfigured = Harness.unconfigured()) {
			unconfigured.service.setConnectionInfo(Harness.connection(unconfigured.port()));
			assertEquals(List.of(STAFF), listIds(unconfigured.api.getPaaSManagerUserLists()));
			// A token of the earlier manager is not sent to the new one.
			h.api.getPaaSManagerUserLists();
			// Both servers hold the same seeded list, so the check below shows only that the call
			// after the switch succeeds, not which server answered it.
			h.service.setConnectionInfo(Harness.connection(unconfigured.port()));
			assertEquals(List.of(STAFF), listIds(h.api.getPaaSManagerUserLists()));
		}
	}

	@Test
	void assignUserLists() {
		h.service.assignUserLists("demo-app", STAFF.toString(), List.of(IVAN.id.toString()));
		// After the service call with IVAN's id for STAFF, the gate no longer finds the user under
		// APP.
		assertNull(h.gate.findUser(APP, PRINCIPAL, IVAN));
	}
}
