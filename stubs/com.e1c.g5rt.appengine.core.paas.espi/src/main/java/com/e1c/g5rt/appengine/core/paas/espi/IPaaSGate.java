// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.IPrincipal;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;

import java.io.InputStream;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * What applications ask of the PaaS: user lists, users, access tokens, IDE projects, application
 * metadata and workspaces, debug sessions.
 */
public interface IPaaSGate {

	UserList findUserList(G5ApplicationId appId, IPrincipal principal, UUID userListId);

	List<UserList> findUserListsByName(G5ApplicationId appId, IPrincipal principal, String userListName);

	void connectUserList(G5ApplicationId appId, IPrincipal principal, UUID userListId, boolean connectOnLogin);

	boolean canConnectUser(G5ApplicationId appId, IPrincipal principal, UserId userId);

	void createUserList(G5ApplicationId appId, IPrincipal principal, UserList userList);

	void updateUserList(G5ApplicationId appId, IPrincipal principal, UserList userList);

	void deleteUserList(G5ApplicationId appId, IPrincipal principal, UUID userListId);

	List<PaaSUser> listUsers(G5ApplicationId appId, IPrincipal principal, UUID userListId);

	PaaSUser findUser(G5ApplicationId appId, IPrincipal principal, UserId userId);

	void deleteUsers(G5ApplicationId appId, IPrincipal principal, Collection<UserId> userIds);

	void createUsers(G5ApplicationId appId, IPrincipal principal, List<PaaSUser> users);

	void updateUsers(G5ApplicationId appId, IPrincipal principal, List<PaaSUser> users);

	AccessToken addAccessToken(G5ApplicationId appId, IPrincipal principal, UserId userId, String description);

	void deleteAccessToken(G5ApplicationId appId, IPrincipal principal, UserId userId, String tokenId);

	Set<AccessTokenInfo> getAccessTokens(G5ApplicationId appId, IPrincipal principal, UserId userId);

	AccessToken getIdeAccessToken(String ideId, UUID paasAppId, UserId userId);

	String getApplicationMetadataHash(String ideId, UUID paasAppId, UserId userId);

	InputStream downloadApplicationMetadata(String ideId, UUID paasAppId, UserId userId);

	InputStream downloadApplicationWorkspace(String ideId, UUID paasAppId, UserId userId);

	void uploadApplicationWorkspace(String ideId, UUID paasAppId, UserId userId, InputStream workspace);

	Instant getApplicationWorkspaceUploadTime(String ideId, UUID paasAppId, UserId userId);

	boolean checkApplicationMetadataAccess(String ideId, UUID paasAppId, UserId userId);

	String checkCanStartDebugSession(String paasTokenId);

	void resetUserPassword(G5ApplicationId appId, IPrincipal principal, UserId userId, String tmpPassword);
}
