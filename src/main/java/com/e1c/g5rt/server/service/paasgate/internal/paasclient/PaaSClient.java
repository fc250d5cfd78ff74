/*
 * Blocking HTTP client for a PaaS management service, built on Spring WebClient. Each public
 * method builds an absolute URI, attaches a bearer token, sends one request and blocks until it
 * gets the decoded result. Requests are refused until protocol, address, port, base path and
 * client credentials are all known. Those settings come from the management console config at
 * construction or later from setConnectionInfo, and replacing them clears the cached token. The
 * bearer token comes from a client-credentials call to the OIDC token endpoint and is cached in
 * memory. Bulk responses are gathered as chained input streams, and list bodies are parsed element
 * by element with a streaming JSON parser.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient;

import com.e1c.annotations.Nullable;
import com.e1c.chassis.config.ConfigException;
import com.e1c.chassis.config.IConfiguratorFactory;
import com.e1c.g5rt.server.paasmanager.config.PaaSManagerConfig;
import com.e1c.g5rt.server.paasmanager.config.PaaSManagerConnectionInfo;
import com.e1c.g5rt.server.service.paasgate.api.PaaSGateConnectionInfo;
import com.e1c.g5rt.server.service.paasgate.api.PaaSGateService;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.AccessInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ConnectionStatus;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.LastUpdateInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.TokenResponse;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserListInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ErrorResponse;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.IdeProjectConfig;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.TemporaryPasswordRequest;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserBinding;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ApplicationInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ApplicationUserLists;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.DescriptionInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ClientRegistration;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasApplicationInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasApplicationRef;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ClientCredentials;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasUserListDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientAuthException;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientFailureException;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientRequestException;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientResponseException;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

import reactor.core.publisher.Mono;
import reactor.util.retry.Retry;

/**
 * PaaSGate service client.
 */
@Component(value = "PaaSGate.PaaSClient")
public class PaaSClient
        implements PaaSGateService, PaasClient
{
    /**
     * The logger is looked up by the fixed name "PaaSGate" rather than by this class, so its level
     * is set under that name in the logging configuration.
     */
    private static final Logger LOG = LoggerFactory.getLogger("PaaSGate");
    /**
     * Header that defines paas-inside application id.
     */
    private static final String APPLICATION_ID_HEADER = "x-application-id";
    /**
     * API v1 path prefix
     */
    private static final String API_V1_PREFIX = "/api/v1";
    /**
     * PaaS Gate API endpoint
     */
    private static final String PAAS_GATE_PREFIX = "/api/paas-gate/v2";

    /**
     * REQUEST applies to single-object calls, DATA to bulk downloads, and the IDE values to IDE
     * transfers. TOKEN_TIMEOUT_SECONDS is not read by any code shown here.
     */
    private static final long REQUEST_TIMEOUT_SECONDS = 15;
    private static final long DATA_TIMEOUT_SECONDS = 3600;
    private static final long TOKEN_TIMEOUT_SECONDS = 3600;

    private static final long IDE_TIMEOUT_SECONDS = 300;
    private static final long IDE_STREAM_TIMEOUT_SECONDS = 300;

    // retry config
    public static final long RETRY_MAX_ATTEMPTS = 3;
    /**
     * RETRY_MAX_ATTEMPTS counts retries after the first attempt, so a request is sent at most four
     * times. RETRY_BACKOFF_SECONDS is the first delay, which then grows exponentially.
     */
    public static final long RETRY_BACKOFF_SECONDS = 3;


    /**
     * Every public call ends in block(), so these methods must run on a thread where blocking is
     * allowed. Reactor rejects block() on its non-blocking threads.
     */
    private final WebClient webClient;
    /**
     * Token cache for middle access without additional request.
     */
    private final Cache<String, String> tokenCache = CacheBuilder.newBuilder().expireAfterWrite(Duration.ofMinutes(45)).build();
    /**
     * This mapper is used only by parseErrorResponse and parseJsonArray. Bodies read through
     * bodyToMono are decoded by the WebClient's own codecs, so any settings added to this mapper
     * do not reach them.
     */
    private final ObjectMapper objectMapper;
    /**
     * Connection info
     */
    private PaaSGateConnectionInfo connectionInfo;

    /**
     * Constructor
     *
     * @param configuratorFactory configuration factory
     */
    @Autowired
    public PaaSClient(IConfiguratorFactory configuratorFactory)
    {
        // No base URL is set on the client, so every request passes a full URI, built by buildUri
        // or, for the token call, by getToken.
        this.webClient = WebClient.create();
        this.objectMapper = new ObjectMapper();
        try {
            // Settings are read once, from the "management-console" configurator. Later changes
            // arrive only through setConnectionInfo.
            PaaSManagerConfig config = configuratorFactory
                    .getConfigurator("management-console", PaaSManagerConfig.class)
                    .getConfig();
            // The console config's connection info is copied field by field into a
            // PaaSGateConnectionInfo, the type that the rest of the class and setConnectionInfo
            // work with.
            PaaSManagerConnectionInfo connectionInfo = config.getConnectionInfo();
            this.connectionInfo = new PaaSGateConnectionInfo(
                    connectionInfo.getProtocol(),
                    connectionInfo.getAddress(),
                    connectionInfo.getPort(),
                    connectionInfo.getPath(),
                    connectionInfo.getClientId(),
                    connectionInfo.getClientSecret()
            );
        } catch (ConfigException e) {
            // A missing config is only logged. The empty connection info then makes every request
            // fail in checkConnectionInfo instead of failing here.
            LOG.warn("Management console config file not found");
            this.connectionInfo = new PaaSGateConnectionInfo();
        }
    }

    /**
     * Only timeouts are retried, and status errors are not. timeout sits before retryWhen, so each
     * attempt gets its own 15 seconds, and a retry resubscribes and sends a fresh request with the
     * same headers. The backoff waits are about 3, 6 and 12 seconds plus jitter. A server that
     * never answers therefore costs roughly 4 × 15 + 21 = 81 seconds before the error reaches the
     * caller.
     */
    @Override
    public PaasUserListDto getUserList(String applicationId, String userListId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId);

        // The status handlers are checked in order and the first match wins. So a 4xx response is
        // mapped by the first handler, and only 5xx responses reach the generic isError one.
        return executeRequest(applicationId, HttpMethod.GET, path)
                .onStatus(HttpStatus::is4xxClientError, response -> response.bodyToMono(String.class)
                        .map(body -> {
                            return switch (response.statusCode()) {
                                // A 404 becomes PaasClientAuthException with the list id in the
                                // message. Every other 4xx carries the message parsed from the
                                // error body.
                                case NOT_FOUND -> new PaasClientAuthException("User list " + userListId + " was not found");
                                default -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage());
                            };
                        })
                )
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(PaasUserListDto.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .retryWhen(Retry.backoff(RETRY_MAX_ATTEMPTS, Duration.ofSeconds(RETRY_BACKOFF_SECONDS))
                        .filter(throwable -> throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException))
                .block();
    }

    /**
     * The whole list comes back in one response. No timeout is set, so block() waits until the
     * body completes or the connection fails.
     */
    @Override
    public List<PaasUserListDto> listUserLists(String applicationId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists";

        // Each DataBuffer becomes a stream that frees the buffer when closed, and reduce chains
        // them pairwise: buffers A, B, C give Seq(Seq(A, B), C), read in order. reduce emits only
        // when the body completes, so the full response is held before parsing starts. An empty
        // body yields the immutable List.of(), while a non-empty one yields the mutable ArrayList
        // from parseJsonArray.
        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> {
                    headers.setBearerAuth(getAccessToken());
                    // Calls under PAAS_GATE_PREFIX send the application id header, while the
                    // API_V1_PREFIX calls send only the bearer token.
                    headers.add(APPLICATION_ID_HEADER, applicationId);
                })
                .retrieve()
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToFlux(DataBuffer.class)
                .map(buffer -> buffer.asInputStream(true))
                .reduce(SequenceInputStream::new)
                .map(inputStream -> parseJsonArray(inputStream, PaasUserListDto.class))
                .switchIfEmpty(Mono.just(List.of()))
                .block();
    }


    /**
     * Only the id lookup retries on timeout. The POST itself gets a single 15-second attempt, and
     * block() returns null for its empty reply, which is discarded.
     */
    @Override
    public void updateUsers(String applicationId, List<String> userListIds, boolean connectOnLogin)
    {
        // Two requests are made. The first resolves the PaaS-side application id, which goes into
        // the payload, and the second sends it. A failure in the first means the second is never
        // sent.
        String paasApplicationId = getPaasApplicationId(applicationId).getPaasApplicationId();

        String path = PAAS_GATE_PREFIX + "/connect-user-list";
        ApplicationUserLists data = new ApplicationUserLists(userListIds, paasApplicationId);

        executeRequest(applicationId, HttpMethod.POST, path, data)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(Void.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * The result is the canConnect flag from the reply. block() returns null for an empty body,
     * and unboxing that to boolean throws NullPointerException, so this call needs a reply with a
     * body.
     */
    @Override
    public boolean isUserInList(String applicationId, String userListId, String userId)
    {
        // The PaaS application id is looked up first, because the check payload needs it alongside
        // the user list id and user id.
        String paasApplicationId = getPaasApplicationId(applicationId).getPaasApplicationId();

        String path = PAAS_GATE_PREFIX + "/check-can-connect-user";
        UserBinding userBinding = new UserBinding(userId, userListId, paasApplicationId);

        // The retries here cover only the check request. The id lookup before it has its own retry
        // budget, so in the worst case the two stages can each take their full time.
        return executeRequest(applicationId, HttpMethod.POST, path, userBinding)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(ConnectionStatus.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .retryWhen(Retry.backoff(RETRY_MAX_ATTEMPTS, Duration.ofSeconds(RETRY_BACKOFF_SECONDS))
                        .filter(throwable -> throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException))
                .map(ConnectionStatus::isCanConnect)
                .block();
    }

    /**
     * The POST goes to the collection path with no id in the URL and returns the server's copy of
     * the list. It gets one 15-second attempt and no retry.
     */
    @Override
    public PaasUserListDto updateUserList(String applicationId, PaasUserListDto userListDto)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists";

        return executeRequest(applicationId, HttpMethod.POST, path, userListDto)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(PaasUserListDto.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }


    /**
     * A PUT to the list's own path creates it, and the empty reply is discarded. There is one
     * 15-second attempt.
     */
    @Override
    public void createUserList(String applicationId, PaasUserListDto userListDto)
    {
        String listId = userListDto.getId();
        // The list id is taken from the payload itself, so the path and the body always name the
        // same list.
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(listId);

        executeRequest(applicationId, HttpMethod.PUT, path, userListDto)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(Void.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * Sends a DELETE with no body to the encoded list path, with one 15-second attempt and no
     * retry.
     */
    @Override
    public void deleteUserList(String applicationId, String userListId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId);

        executeRequest(applicationId, HttpMethod.DELETE, path)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(Void.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * Uses the same buffer chaining and empty-body handling as listUserLists, but with
     * DATA_TIMEOUT_SECONDS applied to the buffer Flux.
     */
    @Override
    public List<UserDto> listUsers(String applicationId, String userListId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users";

        // Flux.timeout measures the wait for the first buffer and then the gap between buffers,
        // not the whole download. A slow but steady transfer can therefore run past an hour in
        // total, while a single silent gap of an hour fails it.
        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> {
                    headers.setBearerAuth(getAccessToken());
                    headers.add(APPLICATION_ID_HEADER, applicationId);
                })
                .retrieve()
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToFlux(DataBuffer.class)
                .timeout(Duration.ofSeconds(DATA_TIMEOUT_SECONDS))
                .map(buffer -> buffer.asInputStream(true))
                .reduce(SequenceInputStream::new)
                .map(inputStream -> parseJsonArray(inputStream, UserDto.class))
                .switchIfEmpty(Mono.just(List.of()))
                .block();
    }

    /**
     * One isError handler covers every error status here, so 4xx and 5xx responses both pass
     * through the switch. Timeouts are retried with the same backoff as getUserList.
     */
    @Override
    public UserDto getUser(String applicationId, String userListId, String userId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users/" + encodeSegment(userId);

        return executeRequest(applicationId, HttpMethod.GET, path)
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> {
                            return switch (response.statusCode()) {
                                // A 404 becomes PaasClientRequestException naming both ids. Other
                                // errors carry the parsed server message.
                                case NOT_FOUND -> new PaasClientRequestException("User " + userId + " in userList " + userListId + " was not found");
                                default -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage());
                            };
                        })
                )
                .bodyToMono(UserDto.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .retryWhen(Retry.backoff(RETRY_MAX_ATTEMPTS, Duration.ofSeconds(RETRY_BACKOFF_SECONDS))
                        .filter(throwable -> throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException))
                .block();
    }

    /**
     * No timeout or retry is applied, so block() waits until the server replies or the connection
     * fails. The returned value is the server's copy of the user.
     */
    @Override
    public UserDto updateUser(String applicationId, String userListId, UserDto user)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users";

        return executeRequest(applicationId, HttpMethod.POST, path, user)
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(UserDto.class)
                .block();
    }

    /**
     * Both ids are encoded as separate path segments. The user id in the URL and any id inside the
     * payload are not compared here.
     */
    @Override
    public void createUser(String applicationId, String userListId, String userId, UserDto user)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users/" + encodeSegment(userId);

        executeRequest(applicationId, HttpMethod.PUT, path, user)
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(Void.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * A DELETE with no body and no timeout. block() returns once the server replies or the
     * connection ends.
     */
    @Override
    public void deleteUser(String applicationId, String userListId, String userId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users/" + encodeSegment(userId);

        executeRequest(applicationId, HttpMethod.DELETE, path)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(Void.class)
                .block();
    }


    /**
     * @see com.e1c.g5rt.server.service.paasgate.api.PaaSGateService#assignUserLists(String, String,
     * Collection)
     */
    @Override
    public void assignUserLists(String applicationId, String gcpUsername, Collection<String> userLists) {
        String path = API_V1_PREFIX + "/user-lists/" + encodeSegment(gcpUsername) + "/users";
        // This v1 call goes through executeRequest, so it sends the application id header along
        // with the bearer token. The collection is serialized by the WebClient's codecs as the
        // body of the DELETE.
        executeRequest(applicationId, HttpMethod.DELETE, path, userLists)
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                    .map(body -> {
                        switch (response.statusCode()) {
                            case BAD_REQUEST -> {
                                // For a 400, the raw response body is put into the message instead
                                // of being parsed as an ErrorResponse.
                                return new PaasClientResponseException("Could not delete some users. Response " + body);
                            }
                            default -> {
                                return new PaasClientResponseException(parseErrorResponse(body).getFullMessage());
                            }
                        }
                    }))
                .bodyToMono(Void.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * A POST to the user's tokens collection, with the description as the body. The decoded
     * ClientRegistration is the server's reply, after one 15-second attempt.
     */
    @Override
    public ClientRegistration createApplication(String applicationId, String userListId, String userId, DescriptionInfo descriptionInfo)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users/" + encodeSegment(userId) + "/tokens";

        return executeRequest(applicationId, HttpMethod.POST, path, descriptionInfo)
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(ClientRegistration.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * ParameterizedTypeReference keeps the element type, so the JSON array decodes into
     * ClientRegistration objects rather than generic maps. The whole array is decoded at once, not
     * streamed through parseJsonArray.
     */
    @Override
    public List<ClientRegistration> listApplications(String applicationId, String userListId, String userId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users/" + encodeSegment(userId) + "/tokens";

        return executeRequest(applicationId, HttpMethod.GET, path)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(new ParameterizedTypeReference<List<ClientRegistration>>() {})
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * Sends a DELETE with no body for the given token id under the user's tokens path. Nothing is
     * returned, and there is one 15-second attempt.
     */
    @Override
    public void setApplicationDescription(String applicationId, String userListId, String userId, String tokenId)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users/" + encodeSegment(userId)
                + "/tokens/" + encodeSegment(tokenId);

        executeRequest(applicationId, HttpMethod.DELETE, path)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(Void.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * A POST of the temporary password request to the user's reset path. No timeout is applied,
     * and the empty reply is discarded.
     */
    @Override
    public void resetPassword(String applicationId, String userListId, String userId, TemporaryPasswordRequest newPassword)
    {
        String path = PAAS_GATE_PREFIX + "/user-lists/" + encodeSegment(userListId) + "/users/" + encodeSegment(userId) + "/reset-password";

        executeRequest(applicationId, HttpMethod.POST, path, newPassword)
                .onStatus(HttpStatus::isError, response->response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(Void.class)
                .block();
    }

    /**
     * exchangeToMono hands over the raw response, so the switch decides per status. A 200 decodes
     * the body, and a 400 completes empty, so block() returns null. Any other status, including
     * 2xx codes other than 200, becomes a WebClientResponseException wrapped in
     * PaasClientResponseException. No timeout is applied.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String paasTokenId)
    {
        String path = API_V1_PREFIX + "/applications/debug/" + encodeSegment(paasTokenId) + "/application-server-id";

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .exchangeToMono(response -> switch (response.statusCode()) {
                    case OK -> response.bodyToMono(ApplicationInfo.class);
                    case BAD_REQUEST -> Mono.empty();
                    default -> response.createException().flatMap((ex) -> Mono.error(new PaasClientResponseException(ex)));
                })
                .block();
    }

    /**
     * Sends only the bearer token, with no application id header. An error status puts the raw
     * response text into PaasClientResponseException instead of a parsed ErrorResponse.
     */
    @Override
    public ClientCredentials getIdeProject(String ideId, String userListId, String userId)
    {
        // Every value is encoded as a single path segment, so a "/" or "?" in it cannot change
        // the route.
        String path = API_V1_PREFIX + "/ides/" + encodeSegment(ideId) + "/token/" + encodeSegment(userListId) + "/" + encodeSegment(userId);

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .retrieve()
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class).map(PaasClientResponseException::new))
                .bodyToMono(ClientCredentials.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * Works like getIdeProject: bearer token only, raw error text, one 15-second attempt.
     */
    @Override
    public PaasApplicationInfo getPaasInfo(String paasApplicationId)
    {
        String path = API_V1_PREFIX + "/applications/" + encodeSegment(paasApplicationId) + "/project";

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .retrieve()
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class).map(PaasClientResponseException::new))
                .bodyToMono(PaasApplicationInfo.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * A POST with no body. reduce starts from an empty stream, so a response with no data returns
     * an empty InputStream rather than null. Each buffer is freed when its part is read to the end
     * or the stream is closed. The caller owns the result and should close it. The whole archive
     * is buffered before block() returns, and the one-hour limit applies to each gap between
     * buffers.
     */
    @Override
    public InputStream downloadArchive(String paasApplicationId)
    {
        String path = API_V1_PREFIX + "/applications/" + encodeSegment(paasApplicationId) + "/project/export";

        return webClient.post()
                        .uri(buildUri(path))
                        .headers(headers -> headers.setBearerAuth(getAccessToken()))
                        .retrieve()
                        .onStatus(HttpStatus::isError, (response -> response.bodyToMono(String.class).map(PaasClientResponseException::new)))
                        .bodyToFlux(DataBuffer.class)
                        .timeout(Duration.ofSeconds(DATA_TIMEOUT_SECONDS))
                        .reduce(InputStream.nullInputStream(),
                                ((inputStream, dataBuffer) -> new SequenceInputStream(inputStream, dataBuffer.asInputStream(true))))
                        .block();
    }

    /**
     * A GET on the same ws path that uploadArchive writes to. The result is built as in
     * downloadArchive, with a 300-second limit on each gap between buffers.
     */
    @Override
    public InputStream downloadLogs(String ideId, String paasApplicationId, String userListId, String userId)
    {
        String path = API_V1_PREFIX + "/ides/ws/" + encodeSegment(ideId) + "/" + encodeSegment(paasApplicationId) + "/"
                + encodeSegment(userListId) + "/" + encodeSegment(userId);

        return webClient.get()
                        .uri(buildUri(path))
                        .headers(headers -> headers.setBearerAuth(getAccessToken()))
                        .retrieve()
                        .onStatus(HttpStatus::isError, (response -> response.bodyToMono(String.class).map(PaasClientResponseException::new)))
                        .bodyToFlux(DataBuffer.class)
                        .timeout(Duration.ofSeconds(IDE_TIMEOUT_SECONDS))
                        .reduce(InputStream.nullInputStream(),
                                ((inputStream, dataBuffer) -> new SequenceInputStream(inputStream, dataBuffer.asInputStream(true))))
                        .block();
    }

    /**
     * The stream is wrapped in an InputStreamResource, which Spring allows to be opened only once,
     * and it is read while the request body is written. There is no retry. Because the timeout
     * sits on the Mono of the empty reply, its 300 seconds cover the whole exchange, upload
     * included.
     */
    @Override
    public void uploadArchive(String ideId, String paasApplicationId, String userListId, String userId,
                              InputStream inputStream)
    {
        String path = API_V1_PREFIX + "/ides/ws/" + encodeSegment(ideId) + "/" + encodeSegment(paasApplicationId) + "/"
                + encodeSegment(userListId) + "/" + encodeSegment(userId);

        this.webClient.put()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .body(BodyInserters.fromResource(new InputStreamResource(inputStream)))
                .retrieve()
                .onStatus(HttpStatus::isError,
                        (response -> response.bodyToMono(String.class).map(PaasClientResponseException::new)))
                .bodyToMono(Void.class)
                .timeout(Duration.ofSeconds(IDE_STREAM_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * A 200 decodes the body, and a 404 completes empty, so the method returns null. Any other
     * status becomes a WebClientResponseException. onErrorMap wraps every error raised above it,
     * decoding failures included, in PaasClientResponseException. timeout sits after onErrorMap,
     * so a timeout is not converted. block() rethrows that checked TimeoutException wrapped in an
     * unchecked exception.
     */
    @Override
    @Nullable
    public LastUpdateInfo getLastUpdate(String ideId, String paasApplicationId, String userListId, String userId)
    {
        String path = API_V1_PREFIX + "/ides/ws/" + encodeSegment(ideId) + "/" + encodeSegment(paasApplicationId) + "/"
                + encodeSegment(userListId) + "/" + encodeSegment(userId) + "/last-update-time";

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .exchangeToMono(response -> switch(response.statusCode()) {
                    case OK -> response.bodyToMono(LastUpdateInfo.class);
                    case NOT_FOUND -> Mono.empty();
                    default -> response.createException().flatMap(Mono::error);
                })
                .onErrorMap(PaasClientResponseException::new)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * Sends only the bearer token, puts raw error text in the exception and makes one 15-second
     * attempt. The first segment after "ides" is the PaaS application id.
     */
    @Override
    public AccessInfo getAccess(String paasApplicationId, String userListId, String userId)
    {
        String path = API_V1_PREFIX + "/ides/" + encodeSegment(paasApplicationId) + "/access/" + encodeSegment(userListId) + "/"
                + encodeSegment(userId);

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .retrieve()
                .onStatus(HttpStatus::isError,
                        (response -> response.bodyToMono(String.class).map(PaasClientResponseException::new)))
                .bodyToMono(AccessInfo.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * The whole array is decoded at once through ParameterizedTypeReference. No application id
     * header is sent, and with no timeout block() waits until the body completes or the connection
     * fails.
     */
    @Override
    public List<UserListInfo> listAllUserLists()
    {
        String path = API_V1_PREFIX + "/paas-settings/user-lists";

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .retrieve()
                .onStatus(HttpStatus::isError,
                        (response -> response.bodyToMono(String.class).map(PaasClientResponseException::new)))
                .bodyToMono(new ParameterizedTypeReference<List<UserListInfo>>() {})
                .block();
    }

    /**
     * Uses the same status handling as getLastUpdate. A 404 yields null, other non-200 statuses
     * and decode errors become PaasClientResponseException, and a timeout is left unconverted.
     */
    @Override
    public IdeProjectConfig getIdeProjectConfig(String ideId)
    {
        String path = API_V1_PREFIX + "/ides/info/" + encodeSegment(ideId);

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> headers.setBearerAuth(getAccessToken()))
                .exchangeToMono(response -> switch (response.statusCode()) {
                    case OK -> response.bodyToMono(IdeProjectConfig.class);
                    case NOT_FOUND -> Mono.empty();
                    default -> response.createException().flatMap(Mono::error);
                })
                .onErrorMap(PaasClientResponseException::new)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .block();
    }

    /**
     * Builds its own URI instead of calling buildUri and authenticates with HTTP Basic using the
     * client id and secret, not a bearer token. It therefore never reads the token cache and
     * cannot call itself. Every call sends a new request, and fetchAccessToken does the caching.
     */
    @Override
    public TokenResponse getToken()
    {
        // The token endpoint is resolved from the host root, and the configured base path is not
        // prepended. checkConnectionInfo still insists that the path is present.
        String path = "/auth/oidc/token";

        checkConnectionInfo();

        // The protocol is lowercased, so "HTTPS" in the config becomes the scheme "https". build()
        // without true leaves encoding to toUri(), which quotes any characters that need it.
        URI uri = UriComponentsBuilder.newInstance()
                .scheme(connectionInfo.getProtocol().toLowerCase())
                .port(connectionInfo.getPort())
                .host(connectionInfo.getAddress())
                .path(path)
                .build()
                .toUri();

        LinkedMultiValueMap<String, String> formData = new LinkedMultiValueMap<>();
        // client_credentials is the only form field. The client identity travels in the Basic
        // header set below.
        formData.add("grant_type", "client_credentials");

        // Timeouts are retried with the same backoff as the other reads. A rejected credential
        // comes back as an error status, becomes PaasClientResponseException with the raw body,
        // and is not retried.
        return webClient.post()
                .uri(uri)
                .headers(headers -> headers.setBasicAuth(connectionInfo.getClientId(), connectionInfo.getClientSecret()))
                .contentType(MediaType.APPLICATION_FORM_URLENCODED)
                .accept(MediaType.APPLICATION_JSON)
                .body(BodyInserters.fromFormData(formData))
                .retrieve()
                .onStatus(HttpStatus::isError, (response -> response.bodyToMono(String.class).map(PaasClientResponseException::new)))
                .bodyToMono(TokenResponse.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .retryWhen(Retry.backoff(RETRY_MAX_ATTEMPTS, Duration.ofSeconds(RETRY_BACKOFF_SECONDS))
                        .filter(throwable -> throwable instanceof TimeoutException ||
                                throwable.getCause() instanceof TimeoutException))
                .block();
    }

    /**
     * Overload for requests without a body. The null data selects BodyInserters.empty() in the
     * builder below.
     */
    private WebClient.ResponseSpec executeRequest(String applicationId, HttpMethod method, String path)
    {
        return executeRequest(applicationId, method, path, null);
    }


    /**
     * Shared builder for the calls that need the application id header. buildUri runs first and
     * then getAccessToken, both eagerly while the request is built, before anything subscribes. A
     * missing config or a failed token call therefore throws on the caller's thread, outside the
     * caller's retryWhen. The returned ResponseSpec is lazy, and nothing is sent until the
     * caller's chain is blocked on.
     */
    private WebClient.ResponseSpec executeRequest(String applicationId, HttpMethod method, String path, Object data)
    {
        return webClient.method(method)
                .uri(buildUri(path))
                .headers(headers -> {
                    headers.setBearerAuth(getAccessToken());
                    headers.add(APPLICATION_ID_HEADER, applicationId);
                })
                .body(data != null ? BodyInserters.fromValue(data) : BodyInserters.empty())
                .retrieve();
    }

    private String getAccessToken()
    {
        // The token lives under one fixed key for 45 minutes after it is written, or until the
        // connection info is set. Two threads that miss at the same moment both call getToken,
        // and the later put wins.
        String accessToken = tokenCache.getIfPresent("TOKEN");
        // Only the fixed cache lifetime decides when a new token is fetched. The first call after
        // startup or after setConnectionInfo always sends a token request.
        return accessToken != null ? accessToken : fetchAccessToken();
    }

    /**
     * If getToken throws, nothing is cached and the exception propagates into the request being
     * built.
     */
    private String fetchAccessToken()
    {
        // The id token from the response, not any other field, is what every request sends as its
        // bearer credential.
        TokenResponse token = getToken();
        // Guava caches reject null values, so a token response without an id token fails at this
        // put with NullPointerException.
        tokenCache.put("TOKEN", token.getIdToken());
        return token.getIdToken();
    }

    /**
     * All six fields must be set, and a port of 0 counts as missing. The constructor's fallback
     * leaves them unset, so every call fails here until setConnectionInfo supplies complete data.
     */
    void checkConnectionInfo()
    {
        if (
                connectionInfo.getProtocol() != null &&
                connectionInfo.getAddress() != null &&
                connectionInfo.getPort() != 0 &&
                connectionInfo.getPath() != null &&
                connectionInfo.getClientId() != null &&
                connectionInfo.getClientSecret() != null
            )
        {
            return;
        }

        throw new PaasClientFailureException("Connection info is not provided or is incomplete.");
    }

    /**
     * The configured base path is encoded here, while the appended path must already be encoded
     * (callers build it with encodeSegment). build(true) marks the whole URI as encoded, so
     * nothing is encoded twice. For example, base "my app" becomes "my%20app", and a list id "a/b"
     * arrives as "a%2Fb" and stays one segment.
     */
    URI buildUri(String path)
    {
        // This check throws PaasClientFailureException before any request is sent. Callers reach
        // it while the request is being built, so the failure is never retried.
        checkConnectionInfo();

        return UriComponentsBuilder.newInstance()
                .scheme(connectionInfo.getProtocol().toLowerCase())
                .port(connectionInfo.getPort())
                .host(connectionInfo.getAddress())
                .path(UriUtils.encodePath(connectionInfo.getPath(), StandardCharsets.UTF_8) + path)
                .build(true)
                .toUri();
    }

    private static String encodeSegment(String value)
    {
        // encodePathSegment also encodes "/", so "team 1/qa" becomes "team%201%2Fqa" and stays a
        // single segment.
        return UriUtils.encodePathSegment(value, StandardCharsets.UTF_8);
    }

    /**
     * The info is stored as given, without checkConnectionInfo. An incomplete value is accepted
     * here and fails only on the next request. The same object is returned.
     */
    @Override
    public PaaSGateConnectionInfo setConnectionInfo(PaaSGateConnectionInfo info) {
        // The cached token was obtained with the earlier credentials, so it is dropped.
        this.connectionInfo = info;
        tokenCache.invalidateAll();
        return info;
    }

    @Override
    public PaaSGateConnectionInfo getCurrentAccount() {
        // Returns the object currently held, not a copy. After a config failure at startup this is
        // the empty default.
        return this.connectionInfo;
    }

    /**
     * Each updateUsers or isUserInList call repeats this lookup, because its result is not cached.
     */
    private PaasApplicationRef getPaasApplicationId(String applicationId)
    {
        // The application is identified only by the header. This lookup retries on timeout like
        // the other read calls.
        String path = PAAS_GATE_PREFIX + "/get-paas-application-id";

        return webClient.get()
                .uri(buildUri(path))
                .headers(headers -> {
                    headers.setBearerAuth(getAccessToken());
                    headers.add(APPLICATION_ID_HEADER, applicationId);
                })
                .retrieve()
                .onStatus(HttpStatus::isError, response -> response.bodyToMono(String.class)
                        .map(body -> new PaasClientResponseException(parseErrorResponse(body).getFullMessage())))
                .bodyToMono(PaasApplicationRef.class)
                .timeout(Duration.ofSeconds(REQUEST_TIMEOUT_SECONDS))
                .retryWhen(Retry.backoff(RETRY_MAX_ATTEMPTS, Duration.ofSeconds(RETRY_BACKOFF_SECONDS))
                        .filter(throwable -> throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException))
                .block();
    }

    /**
     * A body that is not a valid ErrorResponse is logged, and a placeholder with code 0 is
     * returned so that the caller still gets an exception with a message.
     */
    private ErrorResponse parseErrorResponse(String message) {
        try {
            // A body that is valid JSON but does not bind to ErrorResponse also throws
            // JsonProcessingException and ends in the placeholder below.
            return objectMapper.readValue(message, ErrorResponse.class);
        } catch (JsonProcessingException e) {
            LOG.warn("Failed to parse message: {}", message, e);
        }

        return new ErrorResponse(0, "unknown", "Failed to parse error message.", "Contact with administrator.");
    }

    /**
     * The input must start with a JSON array. Empty input and any other top-level value throw
     * IllegalStateException. Reading stops at the first token that does not open an object,
     * normally END_ARRAY. If an element is not an object, it and everything after it are left out
     * of the result.
     */
    private <T> List<T> parseJsonArray(InputStream inputStream, Class<T> type) {
        List<T> result = new ArrayList<>();

        // readValueAs needs a codec, so the shared ObjectMapper is attached here. Closing the
        // parser also closes the source stream, which releases the chained buffers.
        try(JsonParser jsonParser = new JsonFactory().setCodec(objectMapper).createParser(inputStream)) {
            JsonToken token = jsonParser.nextToken();
            if (token == null) {
                throw new IllegalStateException("Not token presented");
            }
            if (!JsonToken.START_ARRAY.equals(token)) {
                throw new IllegalStateException("Invalid array token");
            }
            // readValueAs consumes the whole object and leaves the parser on its END_OBJECT, so
            // the next nextToken() reads the start of the following element. For [{"a":1},{"a":2}]
            // the tokens are START_ARRAY, START_OBJECT (bound), START_OBJECT (bound) and END_ARRAY
            // (loop stops), giving two items.
            while (JsonToken.START_OBJECT.equals(jsonParser.nextToken())) {
                result.add(jsonParser.readValueAs(type));
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked because this runs inside a Reactor map step.
            throw new UncheckedIOException(e);
        }

        return result;
    }
}
