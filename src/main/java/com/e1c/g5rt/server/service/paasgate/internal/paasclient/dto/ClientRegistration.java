/*
 * Holds a mutable client registration with a description, client id and client secret, read from
 * and written to JSON through the same key constants the creator uses. Unknown keys are ignored.
 * The constructor stores values as given, so any field may be null when its key is absent.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientRegistration {

    private static final String DESCRIPTION_KEY = "description";
    private static final String CLIENT_ID_KEY = "client-id";
    private static final String CLIENT_SECRET_KEY = "client-secret";

    @JsonProperty(DESCRIPTION_KEY)
    private String description;
    @JsonProperty(CLIENT_ID_KEY)
    private String clientId;
    @JsonProperty(CLIENT_SECRET_KEY)
    private String clientSecret;

    /**
     * The argument order is description, id, secret. All three are strings, so a call with swapped
     * arguments compiles and silently stores values in the wrong fields.
     */
    @JsonCreator
    public ClientRegistration(@JsonProperty(DESCRIPTION_KEY) String description,
                              @JsonProperty(CLIENT_ID_KEY) String clientId,
                              @JsonProperty(CLIENT_SECRET_KEY) String clientSecret) {
        this.description = description;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
