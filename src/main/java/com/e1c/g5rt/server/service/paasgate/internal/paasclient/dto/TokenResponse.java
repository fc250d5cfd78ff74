/*
 * Holds the reply that PaasClient.getToken returns: an ID token, an access token and the token
 * type. They are read under the snake_case keys of an OAuth 2.0 token response, and other keys are
 * ignored.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {
    /**
     * These keys use underscores rather than the hyphens of most DTOs here; changing them breaks
     * reading the reply.
     */
    private static final String ID_TOKEN_NAME = "id_token";
    private static final String ACCESS_TOKEN_NAME = "access_token";
    private static final String TOKEN_TYPE_NAME = "token_type";

    @JsonProperty(ID_TOKEN_NAME)
    private final String idToken;

    @JsonProperty(ACCESS_TOKEN_NAME)
    private final String accessToken;

    @JsonProperty(TOKEN_TYPE_NAME)
    private final String tokenType;

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    @JsonCreator
    public TokenResponse(@JsonProperty(ID_TOKEN_NAME) String idToken,
                         @JsonProperty(ACCESS_TOKEN_NAME) String accessToken,
                         @JsonProperty(TOKEN_TYPE_NAME) String tokenType) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
    }
}
