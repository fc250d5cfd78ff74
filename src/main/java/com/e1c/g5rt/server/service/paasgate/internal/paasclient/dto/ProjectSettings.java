/*
 * Describes a project's settings: its ids, a user list name, a self-registration flag, and lists
 * of SMS and SMTP gateway entries, each entry a read-only nested static class. All three types
 * here have a @JsonCreator constructor and only getters, so their fields are fixed once built. The
 * top-level fields map to keys such as "project-id" and "sms-gateways", and each entry takes its
 * keys from its creator parameters.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ProjectSettings {

    /**
     * Describes one SMS gateway including its id. Unlike SmsGatewayDto, it has no setters and its
     * fields carry no annotations, so its JSON names appear only on the constructor parameters.
     */
    public static class SmsGatewayEntry {
        private String smsGatewayId;
        private String url;
        private String applicationId;

        @JsonCreator
        public SmsGatewayEntry(@JsonProperty("sms-gateway-id") String smsGatewayId,
                               @JsonProperty("url") String url,
                               @JsonProperty("application-id") String applicationId) {
            this.smsGatewayId = smsGatewayId;
            this.url = url;
            this.applicationId = applicationId;
        }

        public String getSmsGatewayId() {
            return smsGatewayId;
        }

        public String getUrl() {
            return url;
        }

        public String getApplicationId() {
            return applicationId;
        }
    }

    /**
     * Describes one SMTP gateway including its id, which SmtpGatewayDto lacks. Here server comes
     * last, while in SmtpGatewayDto it comes first, and useSsl follows allowStartTls here. Copies
     * between the two must therefore go by name, not by position.
     */
    public static class SmtpGatewayEntry {
        private String smtpGatewayId;
        /**
         * A missing port gives 0 under Jackson's default settings, and the two missing flags give
         * false.
         */
        private int port;
        private String senderAddress;
        private String senderName;
        private boolean allowStartTls;
        private boolean useSsl;
        private String user;
        private String password;
        private String server;

        @JsonCreator
        public SmtpGatewayEntry(
                @JsonProperty("smtp-gateway-id") String smtpGatewayId,
                @JsonProperty("port") int port,
                @JsonProperty("sender-address") String senderAddress,
                @JsonProperty("sender-name") String senderName,
                @JsonProperty("allow-start-tls") boolean allowStartTls,
                @JsonProperty("use-ssl") boolean useSsl,
                @JsonProperty("user") String user,
                @JsonProperty("password") String password,
                @JsonProperty("server") String server) {

            this.smtpGatewayId = smtpGatewayId;
            this.port = port;
            this.senderAddress = senderAddress;
            this.senderName = senderName;
            this.allowStartTls = allowStartTls;
            this.useSsl = useSsl;
            this.user = user;
            this.password = password;
            this.server = server;
        }

        public String getSmtpGatewayId() {
            return smtpGatewayId;
        }

        public int getPort() {
            return port;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public String getSenderName() {
            return senderName;
        }

        public boolean isAllowStartTls() {
            return allowStartTls;
        }

        public boolean isUseSsl() {
            return useSsl;
        }

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }

        public String getServer() {
            return server;
        }
    }

    @JsonProperty("project-id")
    private String projectId;
    @JsonProperty("id")
    private String id;
    @JsonProperty("user-list-name")
    private String userListName;
    @JsonProperty("self-registration-enabled")
    private boolean selfRegistrationEnabled;
    /**
     * The gateway lists are kept by reference, not copied, so later changes to a list passed in
     * show through the getters.
     */
    @JsonProperty("sms-gateways")
    private List<SmsGatewayEntry> smsGateways;
    @JsonProperty("smtp-gateways")
    private List<SmtpGatewayEntry> smtpGateways;


    public String getProjectId() {
        return projectId;
    }

    public String getId() {
        return id;
    }

    public String getUserListName() {
        return userListName;
    }

    public boolean isSelfRegistrationEnabled() {
        return selfRegistrationEnabled;
    }

    public List<SmsGatewayEntry> getSmsGateways() {
        return smsGateways;
    }

    public List<SmtpGatewayEntry> getSmtpGateways() {
        return smtpGateways;
    }

    /**
     * The parameters are positional in the order projectId, id, userListName, flag, SMS list, SMTP
     * list. The first three are all strings, so swapping them compiles without error.
     */
    @JsonCreator
    public ProjectSettings(String projectId,
                           String id,
                           String userListName,
                           boolean selfRegistrationEnabled,
                           List<SmsGatewayEntry> smsGateways,
                           List<SmtpGatewayEntry> smtpGateways) {
        this.projectId = projectId;
        this.id = id;
        this.userListName = userListName;
        this.selfRegistrationEnabled = selfRegistrationEnabled;
        this.smsGateways = smsGateways;
        this.smtpGateways = smtpGateways;
    }
}
