package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Unknown fields are ignored. The key appears both as the constant and as a literal on the field,
 * so both must change together.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastUpdateInfo {

    private static final String LAST_UPDATE_TIME_NAME = "last-update-time";

    @JsonProperty("last-update-time")
    private final Date lastUpdateTime;

    @JsonCreator
    public LastUpdateInfo(
            @JsonProperty(LAST_UPDATE_TIME_NAME) Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

}
