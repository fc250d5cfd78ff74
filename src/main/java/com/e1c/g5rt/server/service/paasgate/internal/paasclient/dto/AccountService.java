/*
 * Describes an account service as an id plus a type from a fixed four-value enum, read from and
 * written to JSON under "id" and "account-service-type". The second constructor takes a domain
 * AccountsService and converts its kind through toAccountServiceType. AuthSettings builds
 * instances through that constructor, and AccountLink calls the converter directly.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto;

import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsService;
import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsServiceKindEnum;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountService {

    /**
     * By default Jackson writes and reads these constants by name, so renaming one changes the
     * JSON value: ActiveDirectory appears as the string "ActiveDirectory".
     */
    public enum AccountServiceType {
        ActiveDirectory, Cas, Local, Esia,
    }

    @JsonProperty("id")
    private String id;
    @JsonProperty("account-service-type")
    private AccountServiceType accountServiceType;

    @JsonCreator
    public AccountService(@JsonProperty("id") String id, @JsonProperty("account-service-type") AccountServiceType accountServiceType) {
        this.id = id;
        this.accountServiceType = accountServiceType;
    }

    public AccountService(AccountsService service) {
        this.id = service.id;
        // A null kind stays a null type here because the switch in toAccountServiceType would
        // throw NullPointerException on a null enum.
        this.accountServiceType = service.kind != null ? toAccountServiceType(service.kind) : null;
    }

    /**
     * Maps each of the four domain kinds one to one, so LOCAL gives Local. Any other kind ends in
     * an IllegalArgumentException with no message, so a new domain kind needs both a case here and
     * a constant above.
     */
    public static AccountServiceType toAccountServiceType(AccountsServiceKindEnum kind) {
        switch (kind) {
            case ACTIVE_DIRECTORY:
                return AccountServiceType.ActiveDirectory;
            case LOCAL:
                return AccountServiceType.Local;
            case CAS:
                return AccountServiceType.Cas;
            case ESIA:
                return AccountServiceType.Esia;
            default:
                throw new IllegalArgumentException();
        }
    }

    public String getId() {
        return id;
    }

    public AccountServiceType getAccountServiceType() {
        return accountServiceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAccountServiceType(AccountServiceType accountServiceType) {
        this.accountServiceType = accountServiceType;
    }
}
