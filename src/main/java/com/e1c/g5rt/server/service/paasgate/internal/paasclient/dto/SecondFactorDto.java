/*
 * Names one second-factor type as a string under the JSON key "type".
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class SecondFactorDto {

    private static final String TYPE_KEY = "type";

    @JsonProperty(TYPE_KEY)
    private String type;

    @JsonCreator
    public SecondFactorDto(@JsonProperty(TYPE_KEY) String type) {
        // A null or missing type fails construction with a NullPointerException, while the domain
        // constructor takes the name() of factor.type instead.
        this.type = Objects.requireNonNull(type);
    }

    public SecondFactorDto(SecondFactor factor) {
        this.type = factor.type.name();
    }

    public String getType() {
        return type;
    }
}
