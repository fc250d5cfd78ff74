/*
 * Holds an immutable description of an application as five strings (id, developer, version, title
 * and hash) read from JSON under matching keys. Unknown keys are ignored and no value is checked
 * or normalised, so a missing key leaves its field null. Values are fixed at construction because
 * there are no setters.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaasApplicationInfo {

    private static final String ID_KEY = "id";
    private static final String DEVELOPER_KEY = "developer";
    private static final String VERSION_KEY = "version";
    private static final String TITLE_KEY = "title";
    private static final String HASH_KEY = "hash";

    @JsonProperty(ID_KEY)
    private final String id;
    @JsonProperty(DEVELOPER_KEY)
    private final String developer;
    @JsonProperty(VERSION_KEY)
    private final String version;
    @JsonProperty(TITLE_KEY)
    private final String title;
    @JsonProperty(HASH_KEY)
    private final String hash;

    /**
     * The parameter order is id, developer, version, title, hash. All five are strings, so callers
     * that pass arguments by position must keep this order or values land in the wrong fields.
     */
    @JsonCreator
    public PaasApplicationInfo(
            @JsonProperty(ID_KEY) String id,
            @JsonProperty(DEVELOPER_KEY) String developer,
            @JsonProperty(VERSION_KEY) String version,
            @JsonProperty(TITLE_KEY) String title,
            @JsonProperty(HASH_KEY) String hash
    ) {
        this.id = id;
        this.developer = developer;
        this.version = version;
        this.title = title;
        this.hash = hash;
    }

    public String getId() {
        return id;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getHash() {
        return hash;
    }
}
