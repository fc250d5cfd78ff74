/*
 * Pairs an application id with the ids of its user lists, under the keys application-id and
 * user-lists.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApplicationUserLists {

    private static final String USER_LISTS_NAME = "user-lists";
    private static final String APPLICATION_ID_KEY_NAME = "application-id";

    @JsonProperty(USER_LISTS_NAME)
    private List<String> userLists;

    @JsonProperty(APPLICATION_ID_KEY_NAME)
    private String applicationId;

    @JsonCreator
    public ApplicationUserLists(List<String> userLists, String applicationId) {
        this.userLists = userLists;
        this.applicationId = applicationId;
    }

    public List<String> getUserLists() {
        return userLists;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
