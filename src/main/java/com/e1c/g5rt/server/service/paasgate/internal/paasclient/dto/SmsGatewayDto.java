/*
 * Carries an SMS gateway's URL, application id and gateway id under JSON keys such as
 * "sms-gateway-id", and ignores unknown keys. Jackson fills all three fields through the creator,
 * while fromGateway copies only the URL and application id from a domain SmsGateway.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.SmsGateway;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SmsGatewayDto {

    @JsonProperty("url")
    private String url;
    @JsonProperty("application-id")
    private String applicationId;
    @JsonProperty("sms-gateway-id")
    private String smsGatewayId;

    @JsonCreator
    public SmsGatewayDto(@JsonProperty("url") String url,
                         @JsonProperty("application-id") String applicationId,
                         @JsonProperty("sms-gateway-id") String smsGatewayId) {
        this.url = url;
        this.applicationId = applicationId;
        this.smsGatewayId = smsGatewayId;
    }

    public static SmsGatewayDto fromGateway(SmsGateway gateway) {

        // On this path the gateway id is always null, and it can be filled later only through
        // setSmsGatewayId.
        return new SmsGatewayDto(gateway.url(), gateway.applicationId(), null);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getSmsGatewayId() {
        return smsGatewayId;
    }

    public void setSmsGatewayId(String smsGatewayId) {
        this.smsGatewayId = smsGatewayId;
    }
}
