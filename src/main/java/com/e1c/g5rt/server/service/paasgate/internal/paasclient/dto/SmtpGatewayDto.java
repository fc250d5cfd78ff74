/*
 * Carries SMTP gateway settings (server, port, SSL and STARTTLS flags, sender address and name,
 * user and password) to and from JSON under keys such as "use-ssl" and "allow-start-tls". Jackson
 * reads it through the annotated constructor and skips unknown keys, and fromGateway copies a
 * domain SmtpGateway through the same constructor. Unlike ProjectSettings.SmtpGatewayEntry, it has
 * no gateway id and it offers setters.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.SmtpGateway;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SmtpGatewayDto {

    @JsonProperty("server")
    private String server;
    /**
     * A missing port key yields 0 under Jackson's default settings, and no range check is applied
     * to any value.
     */
    @JsonProperty("port")
    private int port;
    @JsonProperty("use-ssl")
    private boolean useSsl;
    @JsonProperty("sender-address")
    private String senderAddress;
    @JsonProperty("sender-name")
    private String senderName;
    @JsonProperty("allow-start-tls")
    private boolean allowStartTls;
    @JsonProperty("user")
    private String user;
    @JsonProperty("password")
    private String password;

    /**
     * The order is server, port, useSsl, senderAddress, senderName, allowStartTls, user, password.
     * The two sender strings and the user and password pair are adjacent arguments of the same
     * type, so swapping either pair compiles silently.
     */
    @JsonCreator
    public SmtpGatewayDto(
            @JsonProperty("server") String server,
            @JsonProperty("port") int port,
            @JsonProperty("use-ssl") boolean useSsl,
            @JsonProperty("sender-address") String senderAddress,
            @JsonProperty("sender-name") String senderName,
            @JsonProperty("allow-start-tls") boolean allowStartTls,
            @JsonProperty("user") String user,
            @JsonProperty("password") String password) {

        this.server = server;
        this.port = port;
        this.useSsl = useSsl;
        this.senderAddress = senderAddress;
        this.senderName = senderName;
        this.allowStartTls = allowStartTls;
        this.user = user;
        this.password = password;
    }

    /**
     * The domain accessors use different capitals, mapping useSSL() to useSsl and allowSTARTTLS()
     * to allowStartTls. Each value is passed straight to the constructor in its declared order,
     * with no defaults applied.
     */
    public static SmtpGatewayDto fromGateway(SmtpGateway gateway) {

        return new SmtpGatewayDto(
                gateway.server(),
                gateway.port(),
                gateway.useSSL(),
                gateway.senderAddress(),
                gateway.senderName(),
                gateway.allowSTARTTLS(),
                gateway.user(),
                gateway.password());
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isAllowStartTls() {
        return allowStartTls;
    }

    public void setAllowStartTls(boolean allowStartTls) {
        this.allowStartTls = allowStartTls;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
