/*
 * Wraps the description string that PaasClient.createApplication sends, written under the key
 * description.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DescriptionInfo {
    private static final String DESCRIPTION_NAME = "description";

    @JsonProperty(DESCRIPTION_NAME)
    private String description;

    @JsonCreator
    public DescriptionInfo(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
