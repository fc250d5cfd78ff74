/*
 * Body for PaasClient.resetPassword, carrying a temporary password under the temporary-password
 * key.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TemporaryPasswordRequest {

    private static final String TEMPORARY_PASSWORD_NAME = "temporary-password";

    /**
     * The class has no getter, so this field annotation is what makes Jackson write the value.
     */
    @JsonProperty(TEMPORARY_PASSWORD_NAME)
    private final String temporaryPassword;

    @JsonCreator
    public TemporaryPasswordRequest(@JsonProperty(TEMPORARY_PASSWORD_NAME) String temporaryPassword) {
        this.temporaryPassword = temporaryPassword;
    }
}
