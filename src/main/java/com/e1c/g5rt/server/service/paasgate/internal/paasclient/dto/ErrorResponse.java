/*
 * Holds the code, status, message and details of an error reply from the service. Jackson sets
 * them through the constructor, and the setters can change them afterwards.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorResponse {

    private int code;
    private String status;
    private String message;
    private String details;

    @JsonCreator
    public ErrorResponse(
            @JsonProperty("code") int code,
            @JsonProperty("status") String status,
            @JsonProperty("message") String message,
            @JsonProperty("details") String details) {
        this.code = code;
        this.status = status;
        this.message = message;
        this.details = details;
    }

    /**
     * Joins message and details with one space. For example, message "Not found" and details "no
     * user" give "Not found no user", and string concatenation prints a null part as the word
     * null.
     */
    public String getFullMessage() {
        return message + " " + details;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
