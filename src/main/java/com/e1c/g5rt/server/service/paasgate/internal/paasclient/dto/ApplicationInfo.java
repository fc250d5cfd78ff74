/*
 * Holds the application id read under the hyphenated key application-id, as returned by
 * PaasClient.getApplicationInfo; other keys are ignored.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationInfo {
    /**
     * The field and the constructor parameter share this constant, so reading and writing use the
     * same key.
     */
    private static final String APPLICATION_ID_NAME = "application-id";

    @JsonProperty(APPLICATION_ID_NAME)
    private final String applicationId;

    @JsonCreator
    public ApplicationInfo(@JsonProperty(APPLICATION_ID_NAME) String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
