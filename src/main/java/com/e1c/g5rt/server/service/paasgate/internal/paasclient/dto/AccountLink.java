/*
 * Links an account id to its account service, as a JSON object with keys "account-id" and
 * "account-service" whose second value is a nested AccountService. Jackson builds it through the
 * annotated constructor and skips unknown keys. The EspiAccount constructor copies the same data
 * from a domain object and converts the service kind through AccountService.toAccountServiceType.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.paas.espi.EspiAccount;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountLink {

    @JsonProperty("account-id")
    private String accountId;
    @JsonProperty("account-service")
    private AccountService accountService;

    @JsonCreator
    public AccountLink(@JsonProperty("account-id") String accountId, @JsonProperty("account-service") AccountService accountService) {
        this.accountId = accountId;
        this.accountService = accountService;
    }

    /**
     * A null accountsService gives a null service, and a null kind gives a service with a null
     * type; only a kind that toAccountServiceType has no case for makes this constructor throw.
     */
    public AccountLink(EspiAccount espiAccount) {
        this.accountId = espiAccount.accountId;
        this.accountService = espiAccount.accountsService != null ? new AccountService(espiAccount.accountsService.id, espiAccount.accountsService.kind != null ? AccountService.toAccountServiceType(espiAccount.accountsService.kind) : null) : null;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public void setAccountService(AccountService accountService) {
        this.accountService = accountService;
    }
}
