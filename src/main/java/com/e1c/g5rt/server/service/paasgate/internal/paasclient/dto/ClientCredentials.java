/*
 * Holds an immutable client id and secret pair read from JSON keys "client-id" and
 * "client-secret"; unknown keys are ignored and there are no setters.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientCredentials {

    /**
     * These constants feed both the field annotations and the creator parameters, so the two stay
     * in step when a key name changes.
     */
    private static final String CLIENT_ID_KEY = "client-id";
    private static final String CLIENT_SECRET_KEY = "client-secret";

    @JsonProperty(CLIENT_ID_KEY)
    private final String clientId;
    @JsonProperty(CLIENT_SECRET_KEY)
    private final String clientSecret;

    @JsonCreator
    public ClientCredentials(@JsonProperty(CLIENT_ID_KEY) String clientId,
                             @JsonProperty(CLIENT_SECRET_KEY) String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
