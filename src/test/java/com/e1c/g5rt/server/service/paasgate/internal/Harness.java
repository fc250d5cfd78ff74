/*
 * Starts a full host context with a settings folder of its own and points it at a local HTTP
 * server. The server is either the one PasManager.start returns or a scripted one that answers
 * every request the same way. The server must exist before the constructor runs, because the
 * settings file embeds its port. The config-directory system property must be set before
 * Host.start() so the host reads that folder. The gate, API and service beans are taken from the
 * context, and close() shuts the context and then the server.
 */
package com.e1c.g5rt.server.service.paasgate.internal;

import com.e1c.chassis.config.FileConfiguratorFactory;
import com.e1c.g5rt.appengine.core.paas.espi.IPaaSGate;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.IPrincipal;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.server.service.paasgate.api.IPaaSGateApi;
import com.e1c.g5rt.server.service.paasgate.api.PaaSGateConnectionInfo;
import com.e1c.g5rt.server.service.paasgate.api.PaaSGateService;
import com.sun.net.httpserver.HttpServer;

import host.Host;
import paasmanager.PaasManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The module as the host joins it, against the PaaS manager stand-in or a test server, with a
 * configuration folder of the test's own.
 */
final class Harness implements AutoCloseable {

	/**
	 * Ids shared by both test classes; the tests expect the PaasManager server to hold data under
	 * these ids. IVAN pairs a user UUID with the STAFF list id, so it names a user inside that
	 * list.
	 */
	static final G5ApplicationId APP = new G5ApplicationId("demo-app");
	static final UUID PAAS_APP = UUID.fromString("37813294-13ca-4e71-b883-b39a932ec7f2");
	static final UUID STAFF = UUID.fromString("ebc5f8ed-123e-4384-912f-561151b826b8");
	static final UserId IVAN = new UserId(UUID.fromString("d67cd8f2-e1f2-43e5-bea4-bb94b6094acc"), STAFF);
	static final String IDE = "demo-ide";
	/**
	 * An anonymous IPrincipal with nothing overridden, passed wherever the gate asks for a
	 * principal; no test reads anything from it.
	 */
	static final IPrincipal PRINCIPAL = new IPrincipal() {
	};

	final HttpServer server;
	final AnnotationConfigApplicationContext context;
	final IPaaSGate gate;
	final IPaaSGateApi api;
	final PaaSGateService service;

	private Harness(HttpServer server, boolean configured) throws IOException {
		// Assigned first because port(), called while the settings file is written below, reads
		// this field.
		this.server = server;
		// A fresh temporary folder per harness, so one harness's settings file is never seen by
		// another; when configured is false the folder stays empty.
		Path config = Files.createTempDirectory("config");
		if (configured) {
			// The client id and secret here are the same values that connection() builds and that
			// resetUserPassword in the jobs test sends for its own token request.
			Files.writeString(config.resolve("management-console.json"), "{\"connectionInfo\": {\"protocol\": \"http\", "
					+ "\"address\": \"localhost\", \"port\": " + port() + ", \"path\": \"/\", "
					+ "\"clientId\": \"paas-gate\", \"clientSecret\": \"paas-gate-secret\"}}");
		}
		// A JVM-wide property, so whichever harness set it last decides the folder for any host
		// started afterwards.
		System.setProperty(FileConfiguratorFactory.CONFIG_DIR_PROPERTY, config.toString());
		context = Host.start();
		gate = context.getBean(IPaaSGate.class);
		api = context.getBean(IPaaSGateApi.class);
		service = context.getBean(PaaSGateService.class);
	}

	/** Against the PaaS manager stand-in, configured from the settings file. */
	static Harness standIn() throws IOException {
		// port() later reads the port from the returned server, not from this argument.
		return new Harness(PaasManager.start(0), true);
	}

	/** Against the stand-in, with no settings file. */
	static Harness unconfigured() throws IOException {
		return new Harness(PaasManager.start(0), false);
	}

	/**
	 * Against a test server that issues a token and answers every other request with the given
	 * status and JSON body; it records the raw path of each request.
	 */
	static Harness answering(int status, String body, List<String> requests) throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Recorded before the token check, so token requests also appear in the list; the raw
			// path keeps escapes such as %2F undecoded.
			requests.add(exchange.getRequestURI().getRawPath());
			boolean token = exchange.getRequestURI().getPath().equals("/auth/oidc/token");
			byte[] answer = (token ? "{\"id_token\": \"test-token\"}" : body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			// Token requests always get 200. A length of -1 tells HttpServer there is no body,
			// which is what an empty configured body needs.
			exchange.sendResponseHeaders(token ? 200 : status, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return new Harness(server, true);
	}

	int port() {
		return server.getAddress().getPort();
	}

	static PaaSGateConnectionInfo connection(int port) {
		// The same values the constructor writes to the settings file, taking a port of the
		// caller's choice.
		return new PaaSGateConnectionInfo("http", "localhost", port, "/", "paas-gate", "paas-gate-secret");
	}

	@Override
	public void close() {
		context.close();
		// stop(0) returns at once without waiting for exchanges still in progress.
		server.stop(0);
	}
}
