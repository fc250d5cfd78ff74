/*
 * Describes the user in an IdeProjectConfig: the ids of the user and their user list, the name and
 * email, and an application's client id and client secret. Values are set once through the
 * annotated constructor. They are written back through the annotated getters under the same
 * hyphenated keys.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserInfo {

    private static final String USER_ID_NAME = "user-id";
    private static final String USER_LIST_ID_NAME = "user-list-id";
    private static final String NAME_NAME = "name";
    private static final String EMAIL_NAME = "email";
    private static final String CLIENT_ID_NAME = "client-id";
    private static final String CLIENT_SECRET_NAME = "client-secret";

    /**
     * The fields have no annotations and no setters; the constructor is the only place they are
     * assigned.
     */
    private String userId;

    private String userListId;

    private String name;

    private String email;

    private String clientId;

    /**
     * The secret is held as a plain String and returned by getClientSecret, so serializing this
     * object writes it under client-secret.
     */
    private String clientSecret;

    @JsonCreator
    public UserInfo(
            @JsonProperty(USER_ID_NAME) String userId,
            @JsonProperty(USER_LIST_ID_NAME) String userListId,
            @JsonProperty(NAME_NAME) String name,
            @JsonProperty(EMAIL_NAME) String email,
            @JsonProperty(CLIENT_ID_NAME) String clientId,
            @JsonProperty(CLIENT_SECRET_NAME) String clientSecret
    ) {
        this.userId = userId;
        this.userListId = userListId;
        this.name = name;
        this.email = email;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @JsonProperty(USER_ID_NAME)
    public String getUserId() {
        return userId;
    }

    @JsonProperty(USER_LIST_ID_NAME)
    public String getUserListId() {
        return userListId;
    }

    @JsonProperty(NAME_NAME)
    public String getName() {
        return name;
    }

    @JsonProperty(EMAIL_NAME)
    public String getEmail() {
        return email;
    }

    @JsonProperty(CLIENT_ID_NAME)
    public String getClientId() {
        return clientId;
    }

    @JsonProperty(CLIENT_SECRET_NAME)
    public String getClientSecret() {
        return clientSecret;
    }
}
