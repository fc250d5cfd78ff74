/*
 * Wraps a list of user strings written to JSON under "users"; the list is stored and returned by
 * reference, not copied.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserListDto {

    @JsonProperty("users")
    private List<String> users;

    @JsonCreator
    public UserListDto(List<String> users) {
        this.users = users;
    }

    public List<String> getUsers() {
        return users;
    }
}
