/*
 * One entry from PaasClient.listAllUserLists: a user list's id, its name and whether
 * self-registration is on. These are read under hyphenated keys, and unknown keys are ignored.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserListInfo {
    private static final String ID_NAME = "id";
    private static final String USER_LIST_NAME_NAME = "user-list-name";
    private static final String SELF_REGISTRATION_ENABLED_NAME = "self-registration-enabled";

    @JsonProperty(ID_NAME)
    private final String id;

    @JsonProperty(USER_LIST_NAME_NAME)
    private final String userListName;

    /**
     * This is a primitive boolean, so with Jackson's default settings a reply without this key
     * gives false rather than null.
     */
    @JsonProperty(SELF_REGISTRATION_ENABLED_NAME)
    private final boolean selfRegistrationEnabled;

    @JsonCreator
    public UserListInfo(@JsonProperty(ID_NAME) String id,
                        @JsonProperty(USER_LIST_NAME_NAME) String userListName,
                        @JsonProperty(SELF_REGISTRATION_ENABLED_NAME) boolean selfRegistrationEnabled) {
        this.id = id;
        this.userListName = userListName;
        this.selfRegistrationEnabled = selfRegistrationEnabled;
    }

    /**
     * There are only getters; the three values are final and are set once by the creator.
     */
    public String getId() {
        return id;
    }

    public String getUserListName() {
        return userListName;
    }

    public boolean isSelfRegistrationEnabled() {
        return selfRegistrationEnabled;
    }
}
