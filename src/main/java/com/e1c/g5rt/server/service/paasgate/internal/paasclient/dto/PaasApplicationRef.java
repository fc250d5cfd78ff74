/*
 * Wraps a single application id under the JSON key "paas-application-id"; unknown keys are
 * ignored, and the setter can replace the id.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaasApplicationRef {

    @JsonProperty("paas-application-id")
    private String paasApplicationId;

    @JsonCreator
    public PaasApplicationRef(@JsonProperty("paas-application-id") String paasApplicationId) {
        this.paasApplicationId = paasApplicationId;
    }

    public String getPaasApplicationId() {
        return paasApplicationId;
    }

    public void setPaasApplicationId(String paasApplicationId) {
        this.paasApplicationId = paasApplicationId;
    }

}
