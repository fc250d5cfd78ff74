/*
 * Reads the single boolean access flag of a JSON reply, such as the one PaasClient.getAccess
 * returns, through the annotated constructor, ignoring any extra keys.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessInfo {
    private static final String ACCESS_NAME = "access";

    @JsonProperty(ACCESS_NAME)
    private final boolean access;

    @JsonCreator
    public AccessInfo(@JsonProperty(ACCESS_NAME) boolean access) {
        this.access = access;
    }

    public boolean getAccess() {
        return access;
    }
}
