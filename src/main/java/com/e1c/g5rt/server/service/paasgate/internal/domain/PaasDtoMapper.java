/*
 * Converts the JSON DTOs received from the PaaS client into identity domain objects: user lists,
 * users with their linked accounts, ESIA account and second-factor settings, account-service
 * settings, password policies, SMS and SMTP gateways, and client registrations. Each public method
 * is a stateless static conversion, and the larger ones call the smaller ones for each element;
 * for example, a user list pulls in account-service settings, which call toAccountsService and
 * then toAccountsServiceKind. Optional collections and objects missing from a DTO are replaced by
 * empty collections or defaults. A required piece that is missing throws IllegalArgumentException,
 * which aborts the whole conversion.
 */
package com.e1c.g5rt.server.service.paasgate.internal.domain;

import com.e1c.g5rt.appengine.core.paas.espi.AccountRecord;
import com.e1c.g5rt.appengine.core.paas.espi.ApplicationCredentials;
import com.e1c.g5rt.appengine.core.paas.espi.ApplicationDescription;
import com.e1c.g5rt.appengine.core.paas.espi.User;
import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsService;
import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsServiceKindEnum;
import com.e1c.g5rt.appengine.core.variant.shared.identity.AccountsServiceSettings;
import com.e1c.g5rt.appengine.core.variant.shared.identity.EsiaAccount;
import com.e1c.g5rt.appengine.core.variant.shared.identity.PasswordPolicy;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactor;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorAuthentication;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorEmail;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorSms;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SecondFactorType;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SmsGateway;
import com.e1c.g5rt.appengine.core.variant.shared.identity.SmtpGateway;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.AccountLink;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.AccountService;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.AuthSettings;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ClientRegistration;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.EsiaAccountDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasUserListDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PasswordPolicyDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.SecondFactorDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.SecondFactorSettings;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.SmsGatewayDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.SmtpGatewayDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserDto;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class PaasDtoMapper {

    /**
     * Private so that this stateless holder of static methods cannot be instantiated.
     */
    private PaasDtoMapper() {
    }

    /**
     * Builds a UserList from a user-list DTO; an id that is not a UUID string makes
     * UUID.fromString throw IllegalArgumentException.
     */
    public static UserList toUserList(PaasUserListDto userList) {
        // Null collections become empty ones and a null password policy becomes
        // PasswordPolicy.createDefault(), so UserList never receives null for these arguments.
        // Account-service settings are gathered into a set, so equal entries collapse into one,
        // while SMS and SMTP gateways stay lists in DTO order.
        return new UserList(UUID.fromString(userList.getId()),
                userList.getName(),
                userList.isSelfRegistrationEnabled(),
                userList.getAccountServicesSettings() != null
                        ? userList.getAccountServicesSettings().stream().map(PaasDtoMapper::toAccountsServiceSettings).collect(Collectors.toSet())
                        : Collections.emptySet(),
                userList.getPasswordPolicy() != null ? toPasswordPolicy(userList.getPasswordPolicy()) : PasswordPolicy.createDefault(),
                userList.isPasswordPolicyEnabled(),
                userList.isIncludePersonalDataInMessages(),
                userList.getSmsGateways() != null ? userList.getSmsGateways().stream().map(PaasDtoMapper::toSmsGateway).collect(Collectors.toList()) : Collections.emptyList(),
                userList.getSmtpGateways() != null ? userList.getSmtpGateways().stream().map(PaasDtoMapper::toSmtpGateway).collect(Collectors.toList()) : Collections.emptyList());
    }

    /**
     * Keys the user by both its own id and its user list id, and each of them must parse as a
     * UUID.
     */
    public static User toUser(UserDto user) {
        var userId = new UserId(UUID.fromString(user.getId()), UUID.fromString(user.getUserListId()));
        // A missing account list becomes an empty set, and missing login, phone and email become
        // empty strings. A missing ESIA account stays null, and missing second-factor settings
        // become a default SecondFactorAuthentication. The tenth argument is always the empty
        // immutable Map.of(). An invalid account link throws from toAccountRecord, so one bad link
        // fails the whole user.
        return new User(userId,
                user.getPresentation(),
                user.getAccounts() != null ? user.getAccounts().stream().map(PaasDtoMapper::toAccountRecord).collect(Collectors.toSet()) : Collections.emptySet(),
                user.getLogin() != null ? user.getLogin() : "",
                user.getPhone() != null ? user.getPhone() : "",
                user.getEmail() != null ? user.getEmail() : "",
                user.isPhoneConfirmed(),
                user.isEmailConfirmed(),
                user.getEsiaAccount() == null ? null : toEsiaAccount(user.getEsiaAccount()),
                Map.of(),
                toSecondFactorAuthentication(user.getSecondFactorAuth()));
    }

    /**
     * Pairs an account id with its converted accounts service; both must be present, otherwise
     * IllegalArgumentException is thrown with no message.
     */
    public static AccountRecord toAccountRecord(AccountLink accountLink) {
        if (accountLink.getAccountId() == null || accountLink.getAccountService() == null) {
            throw new IllegalArgumentException();
        }
        return new AccountRecord(accountLink.getAccountId(), toAccountsService(accountLink.getAccountService()));
    }

    /**
     * Missing additional settings become a new, mutable, insertion-ordered LinkedHashMap instead
     * of null.
     */
    public static AccountsServiceSettings toAccountsServiceSettings(AuthSettings authSettings) {
        return AccountsServiceSettings.of(
                toAccountsService(authSettings.getAccountService()),
                authSettings.isCreateUserOnAuth(),
                authSettings.getAdditionalSettings() != null ? authSettings.getAdditionalSettings() : new LinkedHashMap<>(),
                authSettings.isEnabled());
    }

    /**
     * Keeps the service id as given and maps only its type to the domain kind.
     */
    public static AccountsService toAccountsService(AccountService accountService) {
        return new AccountsService(
                toAccountsServiceKind(accountService.getAccountServiceType()),
                accountService.getId());
    }

    /**
     * Maps the four known service types one to one: Cas, Local, ActiveDirectory and Esia. Any
     * other constant reaches the default branch and throws IllegalArgumentException. A null type
     * throws NullPointerException from the switch itself.
     */
    public static AccountsServiceKindEnum toAccountsServiceKind(AccountService.AccountServiceType accountServiceType) {
        switch (accountServiceType) {
            case Cas -> {
                return AccountsServiceKindEnum.CAS;
            }
            case Local -> {
                return AccountsServiceKindEnum.LOCAL;
            }
            case ActiveDirectory -> {
                return AccountsServiceKindEnum.ACTIVE_DIRECTORY;
            }
            case Esia -> {
                return AccountsServiceKindEnum.ESIA;
            }
            default -> {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Copies every limit and flag of the DTO by position into the constructor; swapping two
     * arguments of the same type here would still compile but would change the policy.
     */
    public static PasswordPolicy toPasswordPolicy(PasswordPolicyDto passwordPolicy) {
        return new PasswordPolicy(
                passwordPolicy.getMinLength(),
                passwordPolicy.getMaxLength(),
                passwordPolicy.isMustContainUpperCase(),
                passwordPolicy.isMustContainLowerCase(),
                passwordPolicy.getMustContainSymbol(),
                passwordPolicy.isMustContainDigit(),
                passwordPolicy.getAllowedAlphabet(),
                passwordPolicy.getProhibitPreviousPasswords());
    }

    /**
     * Copies the URL and application id as they are.
     */
    public static SmsGateway toSmsGateway(SmsGatewayDto smsGateway) {
        return new SmsGateway(smsGateway.getUrl(), smsGateway.getApplicationId());
    }

    /**
     * Copies server, port, sender, the TLS and SSL flags, and the user and password by position,
     * without validation.
     */
    public static SmtpGateway toSmtpGateway(SmtpGatewayDto smtpGateway) {
        return new SmtpGateway(smtpGateway.getServer(), smtpGateway.getPort(), smtpGateway.getSenderAddress(), smtpGateway.getSenderName(),
                smtpGateway.isAllowStartTls(), smtpGateway.isUseSsl(), smtpGateway.getUser(), smtpGateway.getPassword());
    }

    /**
     * This result includes the client secret; toApplicationDescription keeps only the id and
     * description.
     */
    public static ApplicationCredentials toApplicationCredentials(ClientRegistration clientRegistration) {
        return new ApplicationCredentials(clientRegistration.getClientId(), clientRegistration.getClientSecret(), clientRegistration.getDescription());
    }

    public static ApplicationDescription toApplicationDescription(ClientRegistration clientRegistration) {
        return new ApplicationDescription(clientRegistration.getClientId(), clientRegistration.getDescription());
    }

    /**
     * Requires the DTO's accounts service and throws IllegalArgumentException when it is absent;
     * the remaining fields are copied without checks, so they may be null.
     */
    public static EsiaAccount toEsiaAccount(EsiaAccountDto account) {
        if (account.getAccountsService() == null) {
            throw new IllegalArgumentException();
        }
        return new EsiaAccount(toAccountsService(account.getAccountsService()), account.getEsiaId(),
                account.getEmail(), account.getPhone(), account.getSnils(), account.getInn());
    }

    /**
     * Null settings yield the no-argument SecondFactorAuthentication. Otherwise each entry is
     * converted in order into an unmodifiable list, so the element at index 0 stays the DTO's
     * first entry.
     */
    public static SecondFactorAuthentication toSecondFactorAuthentication(SecondFactorSettings settings) {
        if (settings == null) {
            return new SecondFactorAuthentication();
        }
        List<SecondFactor> priorityList = settings.getPriorityList().stream()
                .map(PaasDtoMapper::toSecondFactor)
                .collect(Collectors.toUnmodifiableList());
        return new SecondFactorAuthentication(settings.getUseAlways(), priorityList);
    }

    /**
     * Parses the type name through SecondFactorType.valueOfIgnoreCase. SMS and EMAIL map to their
     * shared singleton instances, and any other type throws IllegalArgumentException.
     */
    public static SecondFactor toSecondFactor(SecondFactorDto secondFactor) {
        var type = SecondFactorType.valueOfIgnoreCase(secondFactor.getType());
        switch (type) {
            case SMS: {
                return SecondFactorSms.INSTANCE;
            }
            case EMAIL: {
                return SecondFactorEmail.INSTANCE;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
}
