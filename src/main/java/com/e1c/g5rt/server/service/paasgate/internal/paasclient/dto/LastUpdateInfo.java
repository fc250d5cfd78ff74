/*
 * Carries the time of the last update, as returned by PaasClient.getLastUpdate, as a
 * java.util.Date read from the last-update-time key.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Unknown fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastUpdateInfo {

    private static final String LAST_UPDATE_TIME_NAME = "last-update-time";

    @JsonProperty(LAST_UPDATE_TIME_NAME)
    private final Date lastUpdateTime;

    @JsonCreator
    public LastUpdateInfo(
            @JsonProperty(LAST_UPDATE_TIME_NAME) Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns the stored Date itself rather than a copy; Date is mutable, so changes made by the
     * caller show through this object.
     */
    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

}
