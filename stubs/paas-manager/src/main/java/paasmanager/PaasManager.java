// Stand-in for the PaaS manager, which can't be had here: a small HTTP server on loopback that
// answers the requests PaaSClient sends, working on in-memory state seeded from seed.json.
package paasmanager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The PaaS manager stand-in. Every request but the token request needs a bearer token that it
 * issued; v2 requests name the calling application in x-application-id.
 */
public final class PaasManager {

	private static final int DEFAULT_PORT = 8090;

	private static final ObjectMapper JSON = new ObjectMapper();
	/** What a request answers with no body; null means it matched no route. */
	private static final Object NO_CONTENT = new Object();

	private final JsonNode seed;
	private final Set<String> idTokens = new HashSet<>();
	private final Map<String, ObjectNode> lists = new LinkedHashMap<>();
	/** User list id to its users by id. */
	private final Map<String, Map<String, ObjectNode>> users = new HashMap<>();
	/** PaaS application id to the ids of the user lists connected to it. */
	private final Map<String, Set<String>> connected = new HashMap<>();
	/** User list id and user id to the user's access tokens by client id. */
	private final Map<String, Map<String, ObjectNode>> accessTokens = new HashMap<>();
	/** Client id of an access token to the application under which it was made. */
	private final Map<String, String> tokenApplications = new HashMap<>();
	/** IDE, application, user list and user to the last workspace uploaded, and its time. */
	private final Map<String, byte[]> workspaces = new HashMap<>();
	private final Map<String, Long> workspaceTimes = new HashMap<>();

	private PaasManager(JsonNode seed) {
		this.seed = seed;
		for (JsonNode list : seed.path("user-lists")) {
			ObjectNode stored = list.deepCopy();
			stored.remove(List.of("applications", "users"));
			String id = stored.path("id").asText();
			lists.put(id, stored);
			Map<String, ObjectNode> listUsers = users.computeIfAbsent(id, k -> new LinkedHashMap<>());
			list.path("users").forEach(user -> listUsers.put(user.path("id").asText(), user.deepCopy()));
			list.path("applications").forEach(app -> connected(app.asText()).add(id));
		}
	}

	/**
	 * Starts the stand-in on the given port of the loopback address (0 for a free one).
	 */
	public static HttpServer start(int port) throws IOException {
		JsonNode seed;
		try (InputStream in = PaasManager.class.getResourceAsStream("/seed.json")) {
			seed = JSON.readTree(in);
		}
		PaasManager manager = new PaasManager(seed);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", manager::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("PaaS manager stand-in listening on http://localhost:" + server.getAddress().getPort());
	}

	/** A failed request: its status and body, JSON as ErrorResponse reads it or plain text. */
	private static final class Failure extends RuntimeException {
		final int status;
		final boolean plain;

		Failure(int status, String message, boolean plain) {
			super(message);
			this.status = status;
			this.plain = plain;
		}

		Failure(int status, String message) {
			this(status, message, false);
		}
	}

	/** One request: method, the path segments after the API prefix, headers and body. */
	private record Request(String method, List<String> path, HttpExchange exchange, byte[] body) {

		boolean is(String expectedMethod, String... pattern) {
			if (!method.equals(expectedMethod) || path.size() != pattern.length) {
				return false;
			}
			for (int i = 0; i < pattern.length; i++) {
				if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) {
					return false;
				}
			}
			return true;
		}

		String at(int index) {
			return path.get(index);
		}

		JsonNode json() throws IOException {
			return JSON.readTree(body);
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			Object answer;
			int status = 200;
			try {
				answer = route(exchange);
			} catch (Failure e) {
				status = e.status;
				answer = e.plain ? e.getMessage().getBytes(StandardCharsets.UTF_8) : JSON.createObjectNode()
						.put("code", e.status).put("status", statusName(e.status))
						.put("message", e.getMessage()).put("details", exchange.getRequestURI().getPath());
			}
			byte[] body = answer == null ? new byte[0]
					: answer instanceof byte[] ? (byte[])answer : JSON.writeValueAsBytes(answer);
			exchange.getResponseHeaders().set("Content-Type",
					answer instanceof byte[] ? (status == 200 ? "application/octet-stream" : "text/plain") : "application/json");
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
		}
	}

	private static String statusName(int status) {
		return switch (status) {
			case 400 -> "BAD_REQUEST";
			case 401 -> "UNAUTHORIZED";
			default -> "NOT_FOUND";
		};
	}

	private Object route(HttpExchange exchange) throws IOException {
		String rawPath = exchange.getRequestURI().getRawPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (rawPath.equals("/auth/oidc/token") && exchange.getRequestMethod().equals("POST")) {
			return token(exchange);
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ") || !idTokens.contains(auth.substring(7))) {
			throw new Failure(401, "Not authorized");
		}
		// The manager's own base path, whatever it is, stands before the API prefix.
		for (String api : List.of("/api/paas-gate/v2/", "/api/v1/")) {
			int at = rawPath.indexOf(api);
			if (at >= 0) {
				List<String> path = new ArrayList<>();
				for (String segment : rawPath.substring(at + api.length()).split("/")) {
					// A plus sign in a path is itself, not a space.
					path.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
				}
				Request request = new Request(exchange.getRequestMethod(), path, exchange, body);
				Object answer = api.contains("v2") ? v2(request) : v1(request);
				if (answer != null) {
					return answer == NO_CONTENT ? null : answer;
				}
			}
		}
		throw new Failure(404, "No such resource");
	}

	/**
	 * The form body of the token request is read but never looked at, so grant_type and any other
	 * parameters are ignored. This is unlike an OAuth 2.0 token endpoint, which rejects a request
	 * that lacks grant_type. Only the Basic client credentials decide the answer.
	 */
	private Object token(HttpExchange exchange) {
		JsonNode client = seed.path("client");
		String expected = client.path("client-id").asText() + ":" + client.path("client-secret").asText();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")
				|| !new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).equals(expected)) {
			throw new Failure(401, "Wrong client credentials");
		}
		// The id token is a random UUID that this stub remembers in idTokens and never expires,
		// unlike OpenID Connect, whose id_token is a signed JWT carrying claims. A caller here can
		// only send it back as a bearer token.
		String idToken = UUID.randomUUID().toString();
		idTokens.add(idToken);
		return JSON.createObjectNode().put("id_token", idToken).put("access_token", UUID.randomUUID().toString())
				.put("token_type", "Bearer");
	}

	private Object v2(Request r) throws IOException {
		String appId = r.exchange().getRequestHeaders().getFirst("x-application-id");
		JsonNode app = application("application-id", appId);
		String paasAppId = app.path("paas-application-id").asText();
		if (r.is("GET", "get-paas-application-id")) {
			return JSON.createObjectNode().put("paas-application-id", paasAppId);
		}
		if (r.is("GET", "user-lists")) {
			return connected(paasAppId).stream().map(lists::get).toArray();
		}
		if (r.is("POST", "user-lists")) {
			ObjectNode list = (ObjectNode)r.json();
			String id = list.path("id").asText();
			lists.put(id, list);
			users.computeIfAbsent(id, k -> new LinkedHashMap<>());
			connected(paasAppId).add(id);
			return list;
		}
		if (r.is("POST", "connect-user-list")) {
			JsonNode data = r.json();
			for (JsonNode id : data.path("user-lists")) {
				list(id.asText());
				connected(data.path("application-id").asText()).add(id.asText());
			}
			return NO_CONTENT;
		}
		if (r.is("POST", "check-can-connect-user")) {
			JsonNode binding = r.json();
			return JSON.createObjectNode().put("can-connect", canConnect(binding.path("application-id").asText(),
					binding.path("user-list-id").asText(), binding.path("user-id").asText()));
		}
		if (r.path().size() < 2 || !r.at(0).equals("user-lists")) {
			return null;
		}
		String listId = r.at(1);
		if (r.is("GET", "user-lists", "*")) {
			return list(listId);
		}
		if (r.is("PUT", "user-lists", "*")) {
			list(listId);
			lists.put(listId, ((ObjectNode)r.json()).put("id", listId));
			return NO_CONTENT;
		}
		if (r.is("DELETE", "user-lists", "*")) {
			list(listId);
			lists.remove(listId);
			users.remove(listId);
			connected.values().forEach(ids -> ids.remove(listId));
			return NO_CONTENT;
		}
		list(listId);
		Map<String, ObjectNode> listUsers = users.get(listId);
		if (r.is("GET", "user-lists", "*", "users")) {
			return listUsers.values();
		}
		if (r.is("POST", "user-lists", "*", "users")) {
			ObjectNode user = (ObjectNode)r.json();
			listUsers.put(user.path("id").asText(), user);
			return user;
		}
		if (r.path().size() < 4) {
			return null;
		}
		String userId = r.at(3);
		if (r.is("PUT", "user-lists", "*", "users", "*")) {
			listUsers.put(userId, (ObjectNode)r.json());
			return NO_CONTENT;
		}
		ObjectNode user = user(listId, userId);
		Map<String, ObjectNode> tokens = accessTokens.computeIfAbsent(listId + "/" + userId, k -> new LinkedHashMap<>());
		if (r.is("GET", "user-lists", "*", "users", "*")) {
			return user;
		}
		if (r.is("DELETE", "user-lists", "*", "users", "*")) {
			listUsers.remove(userId);
			return NO_CONTENT;
		}
		if (r.is("POST", "user-lists", "*", "users", "*", "reset-password")) {
			user.set("temporary-password", r.json().path("temporary-password"));
			return NO_CONTENT;
		}
		if (r.is("POST", "user-lists", "*", "users", "*", "tokens")) {
			String clientId = UUID.randomUUID().toString();
			ObjectNode registration = JSON.createObjectNode().put("description", r.json().path("description").asText())
					.put("client-id", clientId).put("client-secret", UUID.randomUUID().toString());
			tokens.put(clientId, registration);
			tokenApplications.put(clientId, appId);
			return registration;
		}
		if (r.is("GET", "user-lists", "*", "users", "*", "tokens")) {
			return tokens.values();
		}
		if (r.is("DELETE", "user-lists", "*", "users", "*", "tokens", "*")) {
			if (tokens.remove(r.at(5)) == null) {
				throw new Failure(404, "Access token " + r.at(5) + " was not found");
			}
			tokenApplications.remove(r.at(5));
			return NO_CONTENT;
		}
		return null;
	}

	private Object v1(Request r) throws IOException {
		if (r.is("DELETE", "user-lists", "*", "users")) {
			Map<String, ObjectNode> listUsers = users.getOrDefault(r.at(1), new HashMap<>());
			List<String> missing = new ArrayList<>();
			for (JsonNode id : r.json()) {
				if (listUsers.remove(id.asText()) == null) {
					missing.add(id.asText());
				}
			}
			if (!missing.isEmpty()) {
				throw new Failure(400, "Users not removed: " + String.join(", ", missing), true);
			}
			return NO_CONTENT;
		}
		if (r.is("GET", "applications", "debug", "*", "application-server-id")) {
			String appId = tokenApplications.get(r.at(2));
			if (appId == null) {
				throw new Failure(400, "Unknown debug token " + r.at(2));
			}
			return JSON.createObjectNode().put("application-id", appId);
		}
		if (r.is("GET", "ides", "info", "*")) {
			return ide(r.at(2));
		}
		if (r.is("GET", "ides", "*", "token", "*", "*")) {
			JsonNode user = ide(r.at(1)).path("user");
			if (!user.path("user-list-id").asText().equals(r.at(3)) || !user.path("user-id").asText().equals(r.at(4))) {
				throw new Failure(404, "User " + r.at(4) + " is not the user of IDE project " + r.at(1));
			}
			return JSON.createObjectNode().put("client-id", user.path("client-id").asText())
					.put("client-secret", user.path("client-secret").asText());
		}
		if (r.is("PUT", "ides", "ws", "*", "*", "*", "*")) {
			String key = String.join("/", r.path());
			workspaces.put(key, r.body());
			workspaceTimes.put(key, System.currentTimeMillis());
			return NO_CONTENT;
		}
		if (r.is("GET", "ides", "ws", "*", "*", "*", "*") || r.is("GET", "ides", "ws", "*", "*", "*", "*", "last-update-time")) {
			String key = String.join("/", r.path().subList(0, 6));
			if (!workspaces.containsKey(key)) {
				throw new Failure(404, "No workspace was uploaded to " + key);
			}
			return r.path().size() == 6 ? workspaces.get(key)
					: JSON.createObjectNode().put("last-update-time", workspaceTimes.get(key));
		}
		if (r.is("GET", "ides", "*", "access", "*", "*")) {
			return JSON.createObjectNode().put("access", canConnect(r.at(1), r.at(3), r.at(4)));
		}
		if (r.is("GET", "applications", "*", "project")) {
			JsonNode app = application("paas-application-id", r.at(1));
			try {
				String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
						.digest(app.path("metadata").binaryValue()));
				return JSON.createObjectNode().put("id", r.at(1)).put("developer", app.path("developer").asText())
						.put("version", app.path("version").asText()).put("title", app.path("title").asText())
						.put("hash", hash);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		if (r.is("POST", "applications", "*", "project", "export")) {
			return application("paas-application-id", r.at(1)).path("metadata").binaryValue();
		}
		if (r.is("GET", "paas-settings", "user-lists")) {
			ArrayNode answer = JSON.createArrayNode();
			lists.values().forEach(list -> answer.addObject().put("id", list.path("id").asText())
					.put("user-list-name", list.path("name").asText())
					.put("self-registration-enabled", list.path("self-registration-enabled").asBoolean()));
			return answer;
		}
		return null;
	}

	private JsonNode application(String key, String id) {
		for (JsonNode app : seed.path("applications")) {
			if (app.path(key).asText().equals(id)) {
				return app;
			}
		}
		throw new Failure(404, "Application " + id + " was not found");
	}

	private JsonNode ide(String ideId) {
		for (JsonNode ide : seed.path("ides")) {
			if (ide.path("ide-id").asText().equals(ideId)) {
				return ide;
			}
		}
		throw new Failure(404, "IDE project " + ideId + " was not found");
	}

	private ObjectNode list(String listId) {
		ObjectNode list = lists.get(listId);
		if (list == null) {
			throw new Failure(404, "User list " + listId + " was not found");
		}
		return list;
	}

	private ObjectNode user(String listId, String userId) {
		ObjectNode user = users.get(listId).get(userId);
		if (user == null) {
			throw new Failure(404, "User " + userId + " was not found in user list " + listId);
		}
		return user;
	}

	/** Whether the user list is connected to the application and holds the user. */
	private boolean canConnect(String paasAppId, String listId, String userId) {
		return connected(paasAppId).contains(listId) && users.getOrDefault(listId, Map.of()).containsKey(userId);
	}

	private Set<String> connected(String paasAppId) {
		return connected.computeIfAbsent(paasAppId, k -> new HashSet<>());
	}
}
