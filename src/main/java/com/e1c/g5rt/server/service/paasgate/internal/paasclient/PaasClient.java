package com.e1c.g5rt.server.service.paasgate.internal.paasclient;

import com.e1c.g5rt.server.service.paasgate.api.PaaSGateConnectionInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.AccessInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ApplicationInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ClientCredentials;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ClientRegistration;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.DescriptionInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.IdeProjectConfig;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.LastUpdateInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasApplicationInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasUserListDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.TemporaryPasswordRequest;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.TokenResponse;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserListInfo;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

/**
 * Calls to the PaaS gate service. These return the paasclient DTOs, which PaasDtoMapper turns into
 * domain objects.
 */
public interface PaasClient {

    PaasUserListDto getUserList(String accountId, String applicationId);

    List<PaasUserListDto> listUserLists(String accountId);

    void updateUsers(String accountId, List<String> ids, boolean isNdd);

    boolean isUserInList(String accountId, String applicationId, String userId);

    PaasUserListDto updateUserList(String accountId, PaasUserListDto userListDto);

    void createUserList(String accountId, PaasUserListDto userListDto);

    void deleteUserList(String accountId, String id);

    List<UserDto> listUsers(String accountId, String userListId);

    UserDto getUser(String accountId, String userListId, String userId);

    UserDto updateUser(String accountId, String userListId, UserDto user);

    /**
     * The user id is passed separately from the DTO, unlike updateUser, which takes only the DTO.
     */
    void createUser(String accountId, String userListId, String userId, UserDto user);

    void deleteUser(String accountId, String userListId, String userId);

    void assignUserLists(String appId, String userId, Collection<String> userLists);

    ClientRegistration createApplication(String accountId, String productId, String platform, DescriptionInfo descriptionInfo);

    List<ClientRegistration> listApplications(String accountId, String productId, String platform);

    void setApplicationDescription(String accountId, String applicationId, String productId, String description);

    /**
     * The temporary password travels in the request body as temporary-password.
     */
    void resetPassword(String accountId, String userListId, String userId, TemporaryPasswordRequest tempPassword);

    ApplicationInfo getApplicationInfo(String productId);

    ClientCredentials getIdeProject(String accountId, String projectId, String ideId);

    PaasApplicationInfo getPaasInfo(String ideAccountId);

    /**
     * The caller owns the returned stream and should close it.
     */
    InputStream downloadArchive(String accountId);

    /**
     * The caller owns the returned stream and should close it; lines is passed as a string.
     */
    InputStream downloadLogs(String accountId, String appName, String log, String lines);

    /**
     * The body stream is read as the upload content.
     */
    void uploadArchive(String accountId, String appName, String access, String version, InputStream body);

    LastUpdateInfo getLastUpdate(String ideAccountId, String userListId, String userId, String ownerId);

    AccessInfo getAccess(String ideAccountId, String userListId, String userId);

    List<UserListInfo> listAllUserLists();

    IdeProjectConfig getIdeProjectConfig(String projectId);

    TokenResponse getToken();

    /**
     * Takes connection info and returns connection info rather than a token; getToken is the
     * separate call for a token.
     */
    PaaSGateConnectionInfo setConnectionInfo(PaaSGateConnectionInfo connectionInfo);

    PaaSGateConnectionInfo getCurrentAccount();

}
