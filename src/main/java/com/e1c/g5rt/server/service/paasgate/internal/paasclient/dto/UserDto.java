/*
 * Carries one ESPI user between the domain model and the JSON used by the PaaS client. Jackson
 * fills it through the annotated creator. The EspiUser constructor turns the source identity into
 * string ids and wraps the accounts, the ESIA account and the second-factor settings in their
 * DTOs. It then delegates to that same creator, so both paths assign fields in one place. Getters
 * and setters expose the stored fields without copying.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.paas.espi.EspiUser;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * DTO-обёртка для ESPI User
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDto {
    /**
     * Each key is shared by a field annotation and a creator parameter, so changing a key renames
     * the property for both reading and writing.
     */
    private static final String ID_KEY = "id";
    private static final String PRESENTATION_KEY = "presentation";
    private static final String LOGIN_KEY = "login";
    private static final String EMAIL_KEY = "email";
    private static final String EMAIL_CONFIRMED_KEY = "email-confirmed";
    private static final String PHONE_KEY = "phone";
    private static final String PHONE_CONFIRMED_KEY = "phone-confirmed";
    private static final String USER_LIST_ID_KEY = "user-list-id";
    private static final String ACCOUNTS_KEY = "accounts";
    private static final String ESIA_ACCOUNT_KEY = "esia-account";
    private static final String SECOND_FACTOR_AUTH_KEY = "second-factor-auth";

    @JsonProperty(ID_KEY)
    private String id;

    @JsonProperty(PRESENTATION_KEY)
    private String presentation;

    @JsonProperty(LOGIN_KEY)
    private String login;

    @JsonProperty(EMAIL_KEY)
    private String email;

    @JsonProperty(EMAIL_CONFIRMED_KEY)
    private boolean emailConfirmed;

    @JsonProperty(PHONE_KEY)
    private String phone;

    @JsonProperty(PHONE_CONFIRMED_KEY)
    private boolean phoneConfirmed;

    @JsonProperty(USER_LIST_ID_KEY)
    private String userListId;

    @JsonProperty(ACCOUNTS_KEY)
    private Set<AccountLink> accounts;

    /**
     * Null when the user has no ESIA account, whether the DTO was built from JSON or from an
     * EspiUser.
     */
    @JsonProperty(ESIA_ACCOUNT_KEY)
    private EsiaAccountDto esiaAccount;

    @JsonProperty(SECOND_FACTOR_AUTH_KEY)
    private SecondFactorSettings secondFactorAuth;


    /**
     * Jackson calls this with absent object keys as null and absent booleans as false under
     * default settings. Keys not listed here are ignored by the class annotation. Values are
     * stored as given, so accounts may be null on this path.
     */
    @JsonCreator
    public UserDto(
            @JsonProperty(ID_KEY) String id,
            @JsonProperty(PRESENTATION_KEY) String presentation,
            @JsonProperty(LOGIN_KEY) String login,
            @JsonProperty(EMAIL_KEY) String email,
            @JsonProperty(EMAIL_CONFIRMED_KEY) boolean emailConfirmed,
            @JsonProperty(PHONE_KEY) String phone,
            @JsonProperty(PHONE_CONFIRMED_KEY) boolean phoneConfirmed,
            @JsonProperty(USER_LIST_ID_KEY) String userListId,
            @JsonProperty(ACCOUNTS_KEY) Set<AccountLink> accounts,
            @JsonProperty(ESIA_ACCOUNT_KEY) EsiaAccountDto esiaAccount,
            @JsonProperty(SECOND_FACTOR_AUTH_KEY) SecondFactorSettings secondFactorAuth
    ) {
        this.id = id;
        this.presentation = presentation;
        this.login = login;
        this.email = email;
        this.emailConfirmed = emailConfirmed;
        this.phone = phone;
        this.phoneConfirmed = phoneConfirmed;
        this.userListId = userListId;
        this.accounts = accounts;
        this.esiaAccount = esiaAccount;
        this.secondFactorAuth = secondFactorAuth;
    }

    /**
     * Создаёт DTO-обёртку вокруг ESPI User
     */
    public UserDto(EspiUser source) {
        // Requires source.identity, its id and userListId, and source.accounts to be non-null,
        // since each is dereferenced. An empty accounts collection becomes an immutable empty set.
        // Otherwise each element is wrapped by the AccountLink constructor, and links equal under
        // AccountLink's equals collapse into one. The second-factor settings are wrapped even when
        // the source value is null, so that field is never null right after this constructor.
        this(
                source.identity.id.toString(),
                source.presentation,
                source.login,
                source.email,
                source.emailConfirmed,
                source.phone,
                source.phoneConfirmed,
                source.identity.userListId.toString(),
                source.accounts.isEmpty()
                        ? Collections.emptySet()
                        : source.accounts.stream().map(AccountLink::new).collect(Collectors.toSet()),
                source.esiaAccount == null ? null : new EsiaAccountDto(source.esiaAccount),
                new SecondFactorSettings(source.secondFactorAuth)
        );
    }

    /**
     * Returns the stored reference, which may be null, so callers must check before use.
     */
    public EsiaAccountDto getEsiaAccount() {
        return esiaAccount;
    }

    public void setEsiaAccount(EsiaAccountDto esiaAccount) {
        this.esiaAccount = esiaAccount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isPhoneConfirmed() {
        return phoneConfirmed;
    }

    public void setPhoneConfirmed(boolean phoneConfirmed) {
        this.phoneConfirmed = phoneConfirmed;
    }

    public String getUserListId() {
        return userListId;
    }

    public void setUserListId(String userListId) {
        this.userListId = userListId;
    }

    /**
     * Returns the stored set itself. When it is the empty default from the EspiUser constructor,
     * it cannot be modified.
     */
    public Set<AccountLink> getAccounts() {
        return accounts;
    }

    public void setAccounts(Set<AccountLink> accounts) {
        this.accounts = accounts;
    }

    public SecondFactorSettings getSecondFactorAuth() {
        return secondFactorAuth;
    }

    public void setSecondFactorAuth(SecondFactorSettings secondFactorAuth) {
        this.secondFactorAuth = secondFactorAuth;
    }
}
