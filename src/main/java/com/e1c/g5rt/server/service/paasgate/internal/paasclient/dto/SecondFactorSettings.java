/*
 * Holds a use-always flag and an ordered list of second-factor types under the JSON keys
 * "use-always" and "priority-list". Jackson's creator rejects a null for either value. The domain
 * constructor maps each element of the authentication's settings to a SecondFactorDto.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorAuthentication;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class SecondFactorSettings {

    private static final String USE_ALWAYS_KEY = "use-always";
    private static final String PRIORITY_LIST_KEY = "priority-list";

    @JsonProperty(USE_ALWAYS_KEY)
    private Boolean useAlways;
    @JsonProperty(PRIORITY_LIST_KEY)
    private List<SecondFactorDto> priorityList;

    @JsonCreator
    public SecondFactorSettings(
            @JsonProperty(USE_ALWAYS_KEY) Boolean useAlways,
            @JsonProperty(PRIORITY_LIST_KEY) List<SecondFactorDto> priorityList) {
        // Because the flag is a boxed Boolean, a missing key arrives as null and fails here with a
        // NullPointerException instead of becoming false.
        this.useAlways = Objects.requireNonNull(useAlways);
        this.priorityList = Objects.requireNonNull(priorityList);
    }

    public SecondFactorSettings(SecondFactorAuthentication authentication) {
        this.useAlways = authentication.getUseAlways();
        // The result keeps the source order and is unmodifiable, and a null element makes the
        // collector throw. On this path useAlways is copied without a null check.
        this.priorityList = authentication.getSettings().stream()
                .map(SecondFactorDto::new)
                .collect(Collectors.toUnmodifiableList());
    }

    public Boolean getUseAlways() {
        return useAlways;
    }

    public List<SecondFactorDto> getPriorityList() {
        return priorityList;
    }
}
