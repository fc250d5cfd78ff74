/*
 * Carries an Esia account, made of its account service and five strings (esia id, email, phone,
 * snils, inn), under JSON keys like "esia-id". Both constructors turn a null string into an empty
 * one, so the five string getters never return null. The JSON creator accepts a null service, but
 * the domain constructor rejects one.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.EsiaAccount;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EsiaAccountDto {

    private static final String ACCOUNTS_SERVICE_KEY = "accounts-service";
    private static final String ESIA_ID_KEY = "esia-id";
    private static final String EMAIL_KEY = "email";
    private static final String PHONE_KEY = "phone";
    private static final String SNILS_KEY = "snils";
    private static final String INN_KEY = "inn";

    @JsonProperty(ACCOUNTS_SERVICE_KEY)
    private AccountService accountsService;
    @JsonProperty(ESIA_ID_KEY)
    private String esiaId;
    @JsonProperty(EMAIL_KEY)
    private String email;
    @JsonProperty(PHONE_KEY)
    private String phone;
    @JsonProperty(SNILS_KEY)
    private String snils;
    @JsonProperty(INN_KEY)
    private String inn;

    @JsonCreator
    public EsiaAccountDto(
            @JsonProperty(ACCOUNTS_SERVICE_KEY) AccountService accountsService,
            @JsonProperty(ESIA_ID_KEY) String esiaId,
            @JsonProperty(EMAIL_KEY) String email,
            @JsonProperty(PHONE_KEY) String phone,
            @JsonProperty(SNILS_KEY) String snils,
            @JsonProperty(INN_KEY) String inn
    ) {
        this.accountsService = accountsService;
        // For example, JSON with "esia-id" missing or null yields an esiaId of "" rather than
        // null; the four lines below apply the same rule.
        this.esiaId = esiaId == null ? "" : esiaId;
        this.email = email == null ? "" : email;
        this.phone = phone == null ? "" : phone;
        this.snils = snils == null ? "" : snils;
        this.inn = inn == null ? "" : inn;
    }

    /**
     * Throws IllegalArgumentException before copying anything when the account has no service.
     */
    public EsiaAccountDto(EsiaAccount account) {
        if (account.getAccountsService() == null) {
            throw new IllegalArgumentException();
        }
        // The service goes through the AccountService constructor, so its kind mapping applies
        // here too: a null kind becomes a null type, and an unmapped kind throws.
        this.accountsService = new AccountService(account.getAccountsService());
        this.esiaId = account.getEsiaId() == null ? "" : account.getEsiaId();
        this.email = account.getEmail() == null ? "" : account.getEmail();
        this.phone = account.getPhone() == null ? "" : account.getPhone();
        this.snils = account.getSnils() == null ? "" : account.getSnils();
        this.inn = account.getInn() == null ? "" : account.getInn();
    }

    public AccountService getAccountsService() {
        return accountsService;
    }

    public String getEsiaId() {
        return esiaId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getSnils() {
        return snils;
    }

    public String getInn() {
        return inn;
    }
}
