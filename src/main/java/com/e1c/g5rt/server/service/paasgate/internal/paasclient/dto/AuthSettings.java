/*
 * Holds the authentication settings of one account service: the service itself, an ordered string
 * map of extra settings, and two flags, mapped to JSON keys such as "create-user-on-auth". Jackson
 * uses the annotated constructor and skips unknown keys. fromSettings builds the same object from
 * a domain AccountsServiceSettings and wraps its service in an AccountService.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsServiceSettings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthSettings {

    @JsonProperty("account-service")
    private AccountService accountService;
    /**
     * LinkedHashMap keeps insertion order, so the extra settings are written to JSON in the order
     * they were added.
     */
    @JsonProperty("additional-settings")
    private LinkedHashMap<String, String> additionalSettings;
    /**
     * Both flags are primitives, so when a key is missing from JSON, Jackson's default settings
     * supply false instead of failing.
     */
    @JsonProperty("create-user-on-auth")
    private boolean createUserOnAuth;
    @JsonProperty("enabled")
    private boolean enabled;

    @JsonCreator
    public AuthSettings(@JsonProperty("account-service") AccountService accountService,
                        @JsonProperty("additional-settings") LinkedHashMap<String, String> additionalSettings,
                        @JsonProperty("create-user-on-auth") boolean createUserOnAuth,
                        @JsonProperty("enabled") boolean enabled) {
        this.accountService = accountService;
        this.additionalSettings = additionalSettings;
        this.createUserOnAuth = createUserOnAuth;
        this.enabled = enabled;
    }

    /**
     * A null service stays null, and a null map is replaced by a new empty one, so objects built
     * here never have a null map. A non-null map is passed on as the same object, so later changes
     * to it show through getAdditionalSettings.
     */
    public static AuthSettings fromSettings(AccountsServiceSettings settings) {

        return new AuthSettings(
                settings.service != null ? new AccountService(settings.service) : null,
                settings.additionalSettings != null ? settings.additionalSettings : new LinkedHashMap<>(),
                settings.createUserOnAuth,
                settings.enabled);
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public void setAccountService(AccountService accountService) {
        this.accountService = accountService;
    }

    public LinkedHashMap<String, String> getAdditionalSettings() {
        return additionalSettings;
    }

    public void setAdditionalSettings(LinkedHashMap<String, String> additionalSettings) {
        this.additionalSettings = additionalSettings;
    }

    public boolean isCreateUserOnAuth() {
        return createUserOnAuth;
    }

    public void setCreateUserOnAuth(boolean createUserOnAuth) {
        this.createUserOnAuth = createUserOnAuth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
