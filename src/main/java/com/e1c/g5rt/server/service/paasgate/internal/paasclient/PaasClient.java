/*
 * Declares the calls the gateway makes to the PaaS service: creating, updating, listing and
 * deleting user lists and users, client application registration, password reset, IDE project
 * archive and log transfer, access checks, token retrieval and connection settings. Most
 * user-level calls are addressed by an application id, a user list id and a user id. Results come
 * back as the DTOs of the dto package. Of these, PaasDtoMapper turns user lists, users and client
 * registrations into domain objects.
 */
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

public interface PaasClient {

    /**
     * Its result feeds PaasDtoMapper.toUserList, which requires the DTO id to be a UUID string.
     */
    PaasUserListDto getUserList(String applicationId, String userListId);

    List<PaasUserListDto> listUserLists(String applicationId);

    void updateUsers(String applicationId, List<String> userListIds, boolean connectOnLogin);

    boolean isUserInList(String applicationId, String userListId, String userId);

    /**
     * Returns a PaasUserListDto, whereas createUserList returns nothing.
     */
    PaasUserListDto updateUserList(String applicationId, PaasUserListDto userListDto);

    void createUserList(String applicationId, PaasUserListDto userListDto);

    void deleteUserList(String applicationId, String userListId);

    List<UserDto> listUsers(String applicationId, String userListId);

    /**
     * Its result feeds PaasDtoMapper.toUser, which requires both the user id and the user list id
     * to be UUID strings.
     */
    UserDto getUser(String applicationId, String userListId, String userId);

    UserDto updateUser(String applicationId, String userListId, UserDto user);

    void createUser(String applicationId, String userListId, String userId, UserDto user);

    void deleteUser(String applicationId, String userListId, String userId);

    void assignUserLists(String appId, String userId, Collection<String> userLists);

    /**
     * The returned ClientRegistration carries the client secret; of the two PaasDtoMapper
     * conversions, only toApplicationCredentials keeps it.
     */
    ClientRegistration createApplication(String applicationId, String userListId, String userId, DescriptionInfo descriptionInfo);

    List<ClientRegistration> listApplications(String applicationId, String userListId, String userId);

    void setApplicationDescription(String applicationId, String userListId, String userId, String tokenId);

    void resetPassword(String applicationId, String userListId, String userId, TemporaryPasswordRequest tempPassword);

    ApplicationInfo getApplicationInfo(String paasTokenId);

    ClientCredentials getIdeProject(String ideId, String userListId, String userId);

    PaasApplicationInfo getPaasInfo(String paasApplicationId);

    /**
     * Archives and logs travel as raw streams rather than DTOs, and uploadArchive also takes its
     * body as a stream.
     */
    InputStream downloadArchive(String paasApplicationId);

    InputStream downloadLogs(String ideId, String paasApplicationId, String userListId, String userId);

    void uploadArchive(String ideId, String paasApplicationId, String userListId, String userId, InputStream body);

    LastUpdateInfo getLastUpdate(String ideId, String paasApplicationId, String userListId, String userId);

    AccessInfo getAccess(String paasApplicationId, String userListId, String userId);

    List<UserListInfo> listAllUserLists();

    IdeProjectConfig getIdeProjectConfig(String ideId);

    TokenResponse getToken();

    PaaSGateConnectionInfo setConnectionInfo(PaaSGateConnectionInfo connectionInfo);

    PaaSGateConnectionInfo getCurrentAccount();

}
