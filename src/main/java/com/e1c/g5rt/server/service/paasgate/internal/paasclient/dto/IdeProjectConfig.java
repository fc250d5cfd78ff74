/*
 * Describes an IDE project as returned by PaasClient.getIdeProjectConfig: the IDE id, the user and
 * client credentials in UserInfo, the PaaS application, project and issue ids, and the source
 * repository in RepositoryInfo. The object has no setters. Each key is annotated on the
 * constructor parameter for reading and on the getter for writing, so both directions use the same
 * hyphenated keys.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class IdeProjectConfig {
    private static final String IDE_ID_NAME = "ide-id";
    private static final String USER_NAME = "user";
    private static final String PAAS_APPLICATION_ID_NAME = "paas-application-id";
    private static final String PROJECT_ID_NAME = "project-id";
    private static final String ISSUE_ID_NAME = "issue-id";
    private static final String REPOSITORY_NAME = "repository";

    /**
     * The fields carry no annotations; the getters supply the JSON names on output.
     */
    private final String ideId;

    /**
     * Nested objects such as this one and the repository are read through their own annotated
     * creators.
     */
    private final UserInfo user;

    private final String paasApplicationId;

    private final String projectId;

    private final String issueId;

    private final RepositoryInfo repository;

    @JsonCreator
    public IdeProjectConfig(@JsonProperty(IDE_ID_NAME) String ideId,
            @JsonProperty(USER_NAME) UserInfo user,
            @JsonProperty(PAAS_APPLICATION_ID_NAME) String paasApplicationId,
            @JsonProperty(PROJECT_ID_NAME) String projectId,
            @JsonProperty(ISSUE_ID_NAME) String issueId,
            @JsonProperty(REPOSITORY_NAME) RepositoryInfo repository
    ) {
        this.ideId = ideId;
        this.user = user;
        this.paasApplicationId = paasApplicationId;
        this.projectId = projectId;
        this.issueId = issueId;
        this.repository = repository;
    }

    @JsonProperty(IDE_ID_NAME)
    public String getIdeId() {
        return ideId;
    }

    @JsonProperty(USER_NAME)
    public UserInfo getUser() {
        return user;
    }

    @JsonProperty(PAAS_APPLICATION_ID_NAME)
    public String getPaasApplicationId() {
        return paasApplicationId;
    }

    @JsonProperty(PROJECT_ID_NAME)
    public String getProjectId() {
        return projectId;
    }

    @JsonProperty(ISSUE_ID_NAME)
    public String getIssueId() {
        return issueId;
    }

    @JsonProperty(REPOSITORY_NAME)
    public RepositoryInfo getRepository() {
        return repository;
    }
}
