/*
 * Holds how to reach a source repository: its URL and branch, plus username, password and key as
 * byte arrays. It is nested in IdeProjectConfig and is read and written under the same keys
 * through its annotated constructor and getters.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RepositoryInfo {

    private static final String URL_NAME = "url";
    private static final String BRANCH_NAME = "branch";
    private static final String USERNAME_NAME = "username";
    private static final String PASSWORD_NAME = "password";
    private static final String KEY_NAME = "key";

    private String url;

    private String branch;

    /**
     * Jackson reads and writes byte arrays as Base64 strings, so the JSON values of these three
     * fields are Base64 text.
     */
    private byte[] username;

    private byte[] password;

    private byte[] key;

    @JsonCreator
    public RepositoryInfo(
            @JsonProperty(URL_NAME) String url,
            @JsonProperty(BRANCH_NAME) String branch,
            @JsonProperty(USERNAME_NAME) byte[] username,
            @JsonProperty(PASSWORD_NAME) byte[] password,
            @JsonProperty(KEY_NAME) byte[] key
    ) {
        this.url = url;
        this.branch = branch;
        this.username = username;
        this.password = password;
        this.key = key;
    }

    @JsonProperty(URL_NAME)
    public String getUrl() {
        return url;
    }

    @JsonProperty(BRANCH_NAME)
    public String getBranch() {
        return branch;
    }

    /**
     * The getters return the stored arrays themselves, not copies.
     */
    @JsonProperty(USERNAME_NAME)
    public byte[] getUsername() {
        return username;
    }

    @JsonProperty(PASSWORD_NAME)
    public byte[] getPassword() {
        return password;
    }

    @JsonProperty(KEY_NAME)
    public byte[] getKey() {
        return key;
    }
}
