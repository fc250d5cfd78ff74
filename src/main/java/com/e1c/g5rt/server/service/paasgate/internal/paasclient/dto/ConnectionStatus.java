/*
 * Holds the can-connect flag of a connection check reply, ignoring unknown keys.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectionStatus {
    @JsonProperty("can-connect")
    private boolean canConnect;

    @JsonCreator
    public ConnectionStatus(@JsonProperty("can-connect") boolean canConnect) {
        this.canConnect = canConnect;
    }

    public boolean isCanConnect() {
        return canConnect;
    }

    /**
     * The flag can be overwritten after deserialization; the constructor sets it first.
     */
    public void setCanConnect(boolean canConnect) {
        this.canConnect = canConnect;
    }
}
