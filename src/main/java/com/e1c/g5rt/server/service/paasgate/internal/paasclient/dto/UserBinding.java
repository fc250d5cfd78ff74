/*
 * Ties a user to a user list and an application through the user-id, user-list-id and
 * application-id keys, ignoring unknown keys. There are no setters, so the values stay as the
 * constructor set them.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBinding {

    @JsonProperty("user-id")
    private String userId;

    @JsonProperty("user-list-id")
    private String userListId;

    @JsonProperty("application-id")
    private String applicationId;

    /**
     * The key literals here repeat those in the field annotations, so a renamed key must be
     * changed in both places.
     */
    @JsonCreator
    public UserBinding(@JsonProperty("user-id")String userId, @JsonProperty("user-list-id")String userListId, @JsonProperty("application-id")String applicationId) {
        this.userId = userId;
        this.userListId = userListId;
        this.applicationId = applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserListId() {
        return userListId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
