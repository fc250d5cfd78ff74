/*
 * Carries one user list between the domain model and the JSON used by the PaaS client, in either
 * direction. Jackson builds it from JSON through the annotated creator. Server code builds it from
 * a UserList through the second constructor, which converts each nested setting, policy and
 * gateway with the nested DTOs' factory methods. Both paths fill the same nine fields, which the
 * getters and setters then expose without copying.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * DTO-обёртка для ESPI UserList
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaasUserListDto {
    /**
     * Each key is used twice, on a field and on the matching creator parameter, so changing a key
     * here renames the JSON property for both reading and writing.
     */
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String SELF_REGISTRATION_ENABLED_KEY = "self-registration-enabled";
    private static final String ACCOUNT_SERVICES_SETTINGS_KEY = "account-services-settings";
    private static final String PASSWORD_POLICY_KEY = "password-policy";
    private static final String PASSWORD_POLICY_ENABLED_KEY = "password-policy-enabled";
    private static final String INCLUDE_PERSONAL_DATA_IN_MESSAGES_KEY = "include-personal-data-in-messages";
    private static final String SMS_GATEWAYS_KEY = "sms-gateways";
    private static final String SMTP_GATEWAYS_KEY = "smtp-gateways";

    @JsonProperty(ID_KEY)
    private String id;

    @JsonProperty(NAME_KEY)
    private String name;

    @JsonProperty(SELF_REGISTRATION_ENABLED_KEY)
    private boolean selfRegistrationEnabled;

    @JsonProperty(ACCOUNT_SERVICES_SETTINGS_KEY)
    private Set<AuthSettings> accountServicesSettings;

    /**
     * May be null on both paths: the UserList constructor keeps a missing policy as null, and the
     * JSON creator does the same when the key is absent.
     */
    @JsonProperty(PASSWORD_POLICY_KEY)
    private PasswordPolicyDto passwordPolicy;

    @JsonProperty(PASSWORD_POLICY_ENABLED_KEY)
    private boolean passwordPolicyEnabled;

    @JsonProperty(INCLUDE_PERSONAL_DATA_IN_MESSAGES_KEY)
    private boolean includePersonalDataInMessages;

    @JsonProperty(SMS_GATEWAYS_KEY)
    private List<SmsGatewayDto> smsGateways;

    @JsonProperty(SMTP_GATEWAYS_KEY)
    private List<SmtpGatewayDto> smtpGateways;


    /**
     * Jackson calls this when reading JSON. Unknown keys are dropped by the class-level
     * annotation, an absent object or list key arrives as null, and an absent boolean arrives as
     * false under Jackson's default settings. Collections are stored as given, so null collections
     * stay null on this path.
     */
    @JsonCreator
    public PaasUserListDto(
            @JsonProperty(ID_KEY) String id,
            @JsonProperty(NAME_KEY) String name,
            @JsonProperty(SELF_REGISTRATION_ENABLED_KEY) boolean selfRegistrationEnabled,
            @JsonProperty(ACCOUNT_SERVICES_SETTINGS_KEY) Set<AuthSettings> accountServicesSettings,
            @JsonProperty(PASSWORD_POLICY_KEY) PasswordPolicyDto passwordPolicy,
            @JsonProperty(PASSWORD_POLICY_ENABLED_KEY) boolean passwordPolicyEnabled,
            @JsonProperty(INCLUDE_PERSONAL_DATA_IN_MESSAGES_KEY) boolean includePersonalDataInMessages,
            @JsonProperty(SMS_GATEWAYS_KEY) List<SmsGatewayDto> smsGateways,
            @JsonProperty(SMTP_GATEWAYS_KEY) List<SmtpGatewayDto> smtpGateways
    ) {
        this.id = id;
        this.name = name;
        this.selfRegistrationEnabled = selfRegistrationEnabled;
        this.accountServicesSettings = accountServicesSettings;
        this.passwordPolicy = passwordPolicy;
        this.passwordPolicyEnabled = passwordPolicyEnabled;
        this.includePersonalDataInMessages = includePersonalDataInMessages;
        this.smsGateways = smsGateways;
        this.smtpGateways = smtpGateways;
    }


    /**
     * Requires a non-null userList with a non-null id, since id.toString() is called on it. Null
     * collections are replaced by empty immutable ones, so right after this constructor no
     * collection field is null. Adding to those empty defaults through the getters would throw
     * UnsupportedOperationException.
     */
    public PaasUserListDto(UserList userList) {
        this.id = userList.id.toString();
        this.name = userList.name;
        this.selfRegistrationEnabled = userList.selfRegistrationEnabled;
        // Each entry goes through AuthSettings.fromSettings, and results equal under AuthSettings'
        // equals are kept once. For example, three source entries where two map to equal settings
        // give a set of two.
        this.accountServicesSettings = userList.accountServicesSettings != null
                ? userList.accountServicesSettings.stream()
                        .map(AuthSettings::fromSettings)
                        .collect(Collectors.toSet())
                : Collections.emptySet();
        this.passwordPolicy = userList.passwordPolicy != null
                ? PasswordPolicyDto.fromPolicy(userList.passwordPolicy)
                : null;
        this.passwordPolicyEnabled = userList.passwordPolicyEnabled;
        this.includePersonalDataInMessages = userList.includePersonalDataInMessages;
        // The stream is sequential and toList collects in encounter order, so the gateways keep
        // the source's iteration order.
        this.smsGateways = userList.smsGateways != null
                ? userList.smsGateways.stream()
                        .map(SmsGatewayDto::fromGateway)
                        .collect(Collectors.toList())
                : Collections.emptyList();
        // Converted like the SMS gateways, each through SmtpGatewayDto.fromGateway, with an empty
        // list in place of a null source.
        this.smtpGateways = userList.smtpGateways != null
                ? userList.smtpGateways.stream()
                        .map(SmtpGatewayDto::fromGateway)
                        .collect(Collectors.toList())
                : Collections.emptyList();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelfRegistrationEnabled() {
        return selfRegistrationEnabled;
    }

    public void setSelfRegistrationEnabled(boolean selfRegistrationEnabled) {
        this.selfRegistrationEnabled = selfRegistrationEnabled;
    }

    /**
     * Returns the stored set itself, so a caller's changes show up in this DTO. The set is null
     * when the DTO came from JSON without this key.
     */
    public Set<AuthSettings> getAccountServicesSettings() {
        return accountServicesSettings;
    }

    public void setAccountServicesSettings(Set<AuthSettings> accountServicesSettings) {
        this.accountServicesSettings = accountServicesSettings;
    }

    public PasswordPolicyDto getPasswordPolicy() {
        return passwordPolicy;
    }

    public void setPasswordPolicy(PasswordPolicyDto passwordPolicy) {
        this.passwordPolicy = passwordPolicy;
    }

    public boolean isPasswordPolicyEnabled() {
        return passwordPolicyEnabled;
    }

    public void setPasswordPolicyEnabled(boolean passwordPolicyEnabled) {
        this.passwordPolicyEnabled = passwordPolicyEnabled;
    }

    public boolean isIncludePersonalDataInMessages() {
        return includePersonalDataInMessages;
    }

    public void setIncludePersonalDataInMessages(boolean includePersonalDataInMessages) {
        this.includePersonalDataInMessages = includePersonalDataInMessages;
    }

    public List<SmsGatewayDto> getSmsGateways() {
        return smsGateways;
    }

    public void setSmsGateways(List<SmsGatewayDto> smsGateways) {
        this.smsGateways = smsGateways;
    }

    public List<SmtpGatewayDto> getSmtpGateways() {
        return smtpGateways;
    }

    /**
     * Stores the reference as given, including null, so the empty default of the UserList
     * constructor does not apply here.
     */
    public void setSmtpGateways(List<SmtpGatewayDto> smtpGateways) {
        this.smtpGateways = smtpGateways;
    }
}
