/*
 * Connects the platform's PaaS gate interfaces to the injected PaasClient. Each public method
 * turns its ids into strings (the application id through serializeToString, UUIDs through
 * toString) and runs the client request inside call or run. The DTOs that come back are mapped to
 * domain types with PaasDtoMapper or converted inline. call and run translate user-manager and
 * client exceptions into PaaSException kinds, and findUserList and findUser then turn their
 * not-found kind into null. The class holds no state besides the final client reference, so its
 * methods need no call order.
 */
package com.e1c.g5rt.server.service.paasgate.internal;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.paas.espi.AccessToken;
import com.e1c.g5rt.appengine.core.paas.espi.AccessTokenInfo;
import com.e1c.g5rt.appengine.core.paas.espi.IPaaSGate;
import com.e1c.g5rt.appengine.core.paas.espi.PaaSException;
import com.e1c.g5rt.appengine.core.paas.espi.PaaSException.PaaSExceptionKind;
import com.e1c.g5rt.appengine.core.paas.espi.PaaSUser;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.IPrincipal;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;
import com.e1c.g5rt.server.service.paasgate.api.IPaaSGateApi;
import com.e1c.g5rt.server.service.paasgate.api.IdeInfo;
import com.e1c.g5rt.server.service.paasgate.api.PaaSGateConnectionInfo;
import com.e1c.g5rt.server.service.paasgate.internal.domain.PaasDtoMapper;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.PaasClient;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.ApplicationInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.DescriptionInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.IdeProjectConfig;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.LastUpdateInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.PaasUserListDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.RepositoryInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.TemporaryPasswordRequest;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserInfo;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto.UserDto;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientAuthException;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientException;
import com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions.PaasClientRequestException;
import com.e1c.g5rt.usermanager.api.UserListNotFoundException;
import com.e1c.g5rt.usermanager.api.UserListValidationException;
import com.e1c.g5rt.usermanager.api.UserNotFoundException;
import com.e1c.g5rt.usermanager.api.UserValidationException;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean named "PaaSGate.PaaSGate" that serves both gate interfaces. Every public method logs
 * its arguments at debug level and then delegates to the client.
 */
@SuppressWarnings({ "resource", "synthetic-access" })
@Component("PaaSGate.PaaSGate")
final class PaaSGateService implements IPaaSGate, IPaaSGateApi {
	
	// The logger is looked up by the fixed name "PaaSGate" rather than by this class's name, so
	// its output is filtered under that name.
	private static final Logger LOG = LoggerFactory.getLogger("PaaSGate"); //$NON-NLS-1$
	
	private final PaasClient paasClient;
	
	// Spring injects the client through this package-private constructor, and every method uses
	// that one final reference.
	@Autowired
	PaaSGateService(PaasClient paasClient) {
		this.paasClient = paasClient;
	}

	// Returns null only when the lookup fails with kind UserListNotFound, a kind that call assigns
	// from the underlying exception. Any other PaaSException is rethrown unchanged.
	@Override
	@Nullable
	public UserList findUserList(G5ApplicationId appId, IPrincipal principal, UUID userListId) {
		LOG.debug("Find user list requested. appId={} principal={} userListId={}", appId, principal, userListId); //$NON-NLS-1$
		try {
			return PaasDtoMapper.toUserList(call(() -> paasClient.getUserList(appId.serializeToString(), userListId.toString())));
		} catch (PaaSException e) {
			if (e.getKind() == PaaSExceptionKind.UserListNotFound) {
				return null;
			}
			throw e;
		}
	}
	
	// Fetches every list of the application and keeps those whose name equals userListName
	// exactly, with case counting. Lists sharing that name all come back, and no match gives an
	// empty list, not null.
	@Override
	@Nonnull
	public List<UserList> findUserListsByName(G5ApplicationId appId, IPrincipal principal, String userListName) {
		LOG.debug("Find user list requested. appId={} principal={} userListName={}", appId, principal, userListName); //$NON-NLS-1$
		return call(() -> paasClient.listUserLists(appId.serializeToString())).stream()
				.filter(ul -> ul.getName().equals(userListName))
				.map(PaasDtoMapper::toUserList)
				.collect(Collectors.toList());
	}

	// Sends a one-element id list together with connectOnLogin. The trace line is reached only if
	// the client call returned without throwing.
	@Override
	public void connectUserList(G5ApplicationId appId, IPrincipal principal, UUID userListId,
			boolean connectOnLogin) {
		LOG.debug("User list connection requested. appId={} principal={} userListId={} connectOnLogin={}", //$NON-NLS-1$
				appId, principal, userListId, connectOnLogin);
		run(() -> paasClient.updateUsers(appId.serializeToString(), List.of(userListId.toString()), connectOnLogin));
		LOG.trace("User list connection request completed successfully. appId={} principal={} userListId={} connectOnLogin={}", //$NON-NLS-1$
				appId, principal, userListId, connectOnLogin);
	}

	// Returns the client's membership check for the user's id within the user's list, both sent as
	// strings.
	@Override
	public boolean canConnectUser(G5ApplicationId appId, IPrincipal principal, UserId userId) {
		LOG.debug("Check can connect user requested. appId={} principal={} userId={}", appId, principal, userId); //$NON-NLS-1$
		return call(() -> paasClient.isUserInList(appId.serializeToString(), userId.userListId.toString(), userId.id.toString()));
	}
	
	
	// Builds the request DTO from the whole UserList. The DTO the client returns is read only for
	// its id in the trace log.
	@Override
	public void createUserList(G5ApplicationId appId, IPrincipal principal, UserList userList) {
		LOG.debug("User list creation requested. appId={} principal={} userList={}", //$NON-NLS-1$
				appId, principal, userList.id);
		var result = call(() -> paasClient.updateUserList(appId.serializeToString(), new PaasUserListDto(userList)));
		LOG.trace("User list creation request completed successfully. appId={} principal={} userList={}", //$NON-NLS-1$
				appId, principal, result.getId());
	}

	@Override
	public void updateUserList(G5ApplicationId appId, IPrincipal principal, UserList userList) {
		LOG.debug("User list update requested. appId={} principal={} userList={}", appId, principal, userList); //$NON-NLS-1$
		// The DTO is built outside run, so an exception from its construction escapes untranslated
		// instead of becoming a PaaSException.
		var dto = new PaasUserListDto(userList);
		run(() -> paasClient.createUserList(appId.serializeToString(), dto));
		LOG.trace("User list update request completed successfully. appId={} principal={} userList={}", appId, principal, userList); //$NON-NLS-1$
	}
	
	@Override
	public void deleteUserList(G5ApplicationId appId, IPrincipal principal, UUID userListId) {
		LOG.debug("User list delete requested. appId={} principal={} userListId={}", appId, principal, userListId); //$NON-NLS-1$
		run(() -> paasClient.deleteUserList(appId.serializeToString(), userListId.toString()));
		LOG.trace("User list delete request completed successfully. appId={} principal={} userListId={}", appId, principal, userListId); //$NON-NLS-1$
	}

	// Maps each user DTO to a PaaSUser one to one, so an empty answer stays an empty list.
	@Override
	public List<PaaSUser> listUsers(G5ApplicationId appId, IPrincipal principal, UUID userListId) {
		LOG.debug("Users in list requested. appId={} principal={} userListId={}", appId, principal, userListId); //$NON-NLS-1$
		return call(() -> paasClient.listUsers(appId.serializeToString(), userListId.toString())).stream()
				.map(PaasDtoMapper::toUser)
				.collect(Collectors.toList());
	}

	// Works like findUserList: only kind UserNotFound becomes null, and any other failure
	// propagates.
	@Override
	@Nullable
	public PaaSUser findUser(G5ApplicationId appId, IPrincipal principal, UserId userId) {
		LOG.debug("Find user requested. appId={} principal={} userId={}", appId, principal, userId); //$NON-NLS-1$
		try {
			return PaasDtoMapper.toUser(
				call(() -> paasClient.getUser(appId.serializeToString(), userId.userListId.toString(), userId.id.toString())));
		} catch (PaaSException e) {
			if (e.getKind() == PaaSExceptionKind.UserNotFound) {
				return null;
			}
			throw e;
		}
	}

	// All deletions share one run call, with one client request per id. If the third of five
	// fails, the first two stay deleted, the last two are never tried, and the failure surfaces as
	// a PaaSException.
	@Override
	public void deleteUsers(G5ApplicationId appId, IPrincipal principal, Collection<UserId> userIds) {
		LOG.debug("Delete users requested. appId={} principal={} userId={}", appId, principal, userIds); //$NON-NLS-1$
		run(() -> userIds.forEach(user -> paasClient.deleteUser(appId.serializeToString(),
			user.userListId.toString(), user.id.toString())));
		LOG.trace("Delete users request complete successfully. appId={} principal={} userId={}", //$NON-NLS-1$
			appId, principal, userIds);
	}

	// Each PaaSUser becomes a UserDto and is sent under its own user list id. As in deleteUsers,
	// the loop stops at the first failure, and users sent before it stay sent.
	@Override
	public void createUsers(G5ApplicationId appId, IPrincipal principal, List<PaaSUser> users) {
		LOG.debug("User creation requested. principal={}", principal); //$NON-NLS-1$
		run(() -> users.forEach(user -> {
			var userDto = new UserDto(user);
			paasClient.updateUser(appId.serializeToString(), user.userId.userListId.toString(), userDto);
		}));
		LOG.trace("User creation completed successfully. principal={}", principal); //$NON-NLS-1$
	}

	// Unlike createUsers, this passes the user's own id to the client along with the list id. The
	// first failure ends the loop.
	@Override
	public void updateUsers(G5ApplicationId appId, IPrincipal principal, List<PaaSUser> users) {
		LOG.debug("Update users requested. appId={} principal={} userId={}", appId, principal, users); //$NON-NLS-1$
		run(() -> users.forEach(userInList -> {
			var dto = new UserDto(userInList);
			paasClient.createUser(appId.serializeToString(), userInList.userId.userListId.toString(),
				userInList.userId.id.toString(), dto);
		}));
		LOG.trace("Update users request completed successfully. appId={} principal={} userId={}", appId, principal, users); //$NON-NLS-1$
	}
	
	// Wraps the description in a DescriptionInfo, sends it for the given user, and maps the
	// client's answer to an AccessToken through PaasDtoMapper.
	@Override
	public AccessToken addAccessToken(G5ApplicationId appId, IPrincipal principal, UserId userId, String description) {
		LOG.debug("Add access token requested. principal={} userId={}", principal, userId); //$NON-NLS-1$
		var descr = new DescriptionInfo(description);
		return PaasDtoMapper.toApplicationCredentials(
			call(() -> paasClient.createApplication(appId.serializeToString(), userId.userListId.toString(), userId.id.toString(), descr)));
	}

	@Override
	public void deleteAccessToken(G5ApplicationId appId, IPrincipal principal, UserId userId, String tokenId) {
		LOG.debug("Delete access token requested. appId={} principal={} userId={} tokenId={}", appId, principal, userId, tokenId); //$NON-NLS-1$
		run(() -> paasClient.setApplicationDescription(appId.serializeToString(),
			userId.userListId.toString(), userId.id.toString(), tokenId));
		LOG.trace("Delete access token request completed successfully. appId={} principal={} userId={} tokenId={}", appId, principal, userId, tokenId); //$NON-NLS-1$
	}

	// Collects the mapped entries into a Set, so entries that AccessTokenInfo's equals treats as
	// equal collapse into one.
	@Override
	public Set<AccessTokenInfo> getAccessTokens(G5ApplicationId appId, IPrincipal principal, UserId userId) {
		LOG.debug("Get access tokens requested. appId={} principal={} userId={}", appId, principal, userId); //$NON-NLS-1$
		return call(() -> paasClient.listApplications(appId.serializeToString(), userId.userListId.toString(),
			userId.id.toString()))
			.stream()
			.map(PaasDtoMapper::toApplicationDescription)
			.collect(Collectors.toSet());
	}

	// Reads the client id and secret stored for this user's IDE project. paasAppId only appears in
	// the debug log.
	@Override
	@Nonnull
	public AccessToken getIdeAccessToken(String ideId, UUID paasAppId, UserId userId) {
		LOG.debug("Get IDE access token requested. ideId={} paasAppId={} userId={}", ideId, paasAppId, userId); //$NON-NLS-1$
		var clientCredentials = call(() -> paasClient.getIdeProject(ideId, userId.userListId.toString(),
			userId.id.toString()));
		return new AccessToken(clientCredentials.getClientId(), clientCredentials.getClientSecret(), ""); //$NON-NLS-1$
	}

	// Only paasAppId reaches the client; ideId and userId are used only in the debug log.
	@Override
	@Nonnull
	public String getApplicationMetadataHash(String ideId, UUID paasAppId, UserId userId) {
		LOG.debug("Get application Metadata Hash requested. ideId={} paasAppId={} userId={}", ideId, paasAppId, userId); //$NON-NLS-1$
		return call(() -> paasClient.getPaasInfo(paasAppId.toString())).getHash();
	}

	// The archive stream is returned without being closed, so the caller must close it. As with
	// the hash, only paasAppId is sent.
	@Override
	@Nonnull
	public InputStream downloadApplicationMetadata(String ideId, UUID paasAppId, UserId userId) {
		LOG.debug("Download application Metadata requested. ideId={} paasAppId={} userId={}", ideId, paasAppId, userId); //$NON-NLS-1$
		return call(() -> paasClient.downloadArchive(paasAppId.toString()));
	}

	// Sends the IDE id, the application id and both user ids, and returns the client's stream for
	// the caller to close.
	@Override
	@Nonnull
	public InputStream downloadApplicationWorkspace(String ideId, UUID paasAppId, UserId userId) {
		LOG.debug("Download application workspace requested. ideId={} paasAppId={} userId={}", ideId, paasAppId, userId); //$NON-NLS-1$
		return call(() -> paasClient.downloadLogs(ideId, paasAppId.toString(), userId.userListId.toString(),
			userId.id.toString()));
	}

	// The workspace stream is passed to the client and is not closed here.
	@Override
	@Nonnull
	public void uploadApplicationWorkspace(String ideId, UUID paasAppId, UserId userId, InputStream workspace) {
		LOG.debug("Upload application workspace requested. ideId={} paasAppId={} userId={} workspace={}", ideId, paasAppId, userId, workspace); //$NON-NLS-1$
		run(() -> paasClient.uploadArchive(ideId, paasAppId.toString(), userId.userListId.toString(),
			userId.id.toString(), workspace));
	}

	// A null answer from the client yields null. Otherwise the stored time is converted to an
	// Instant.
	@Override
	@Nullable
	public Instant getApplicationWorkspaceUploadTime(String ideId, UUID paasAppId, UserId userId) {
		LOG.debug("Get application workspace upload time requested. ideId={} paasAppId={} userId={}", ideId, paasAppId, userId); //$NON-NLS-1$
		LastUpdateInfo uploadTime = call(() -> paasClient.getLastUpdate(ideId, paasAppId.toString(),
			userId.userListId.toString(), userId.id.toString()));
		return uploadTime == null? null : uploadTime.getLastUpdateTime().toInstant();
	}

	// Returns the access flag from the client's answer for this application and user. ideId only
	// appears in the log.
	@Override
	public boolean checkApplicationMetadataAccess(String ideId, UUID paasAppId, UserId userId) {
		LOG.debug("Check application Metadata access requested. ideId={} paasAppId={} userId={}", ideId, paasAppId, userId); //$NON-NLS-1$
		return call(() -> paasClient.getAccess(paasAppId.toString(), userId.userListId.toString(), userId.id.toString())).getAccess();
	}

	// Lists user lists without any application id. The UUID parsing and the UserList construction
	// run after call has returned, so a malformed id throws IllegalArgumentException rather than a
	// PaaSException.
	@Override
	@Nonnull
	public List<UserList> getPaaSManagerUserLists() {
		LOG.debug("Get PaaS Manager user lists requested."); //$NON-NLS-1$
		return call(paasClient::listAllUserLists).stream()
			.map(l -> new UserList(UUID.fromString(l.getId()), l.getUserListName())
				.withSelfRegistration(l.isSelfRegistrationEnabled()))
			.collect(Collectors.toList());
	}

	@Override
	@Nonnull
	public URL getPaaSUrl() {
		LOG.debug("Get PaaS url requested."); //$NON-NLS-1$
		try {
			PaaSGateConnectionInfo connectionInfo = paasClient.getCurrentAccount();
			return new URL(connectionInfo.getProtocol(), connectionInfo.getAddress(), connectionInfo.getPort(),
				connectionInfo.getPath());
		} catch (MalformedURLException e) {
			throw new PaaSException(e.getMessage(), PaaSExceptionKind.Other, e);
		}
	}

	// A null config gives an empty Optional. Otherwise the application, project and issue ids are
	// always set. The user and repository fields are set only when those sections are present and
	// stay unset in the builder otherwise.
	@Override
	@Nonnull
	public Optional<IdeInfo> getIdeInfo(String ideId) {
		LOG.debug("IDE info requested. ideId={}", ideId); //$NON-NLS-1$
		IdeProjectConfig config = call(() -> paasClient.getIdeProjectConfig(ideId));
		if (config == null) {
			return Optional.empty();
		} else {
			// This UUID.fromString call, and the ones below, run outside call, so a malformed id
			// throws IllegalArgumentException rather than a PaaSException.
			var result = IdeInfo.builder()
					.paasApplicationId(UUID.fromString(config.getPaasApplicationId()))
					.projectId(config.getProjectId())
					.issueId(config.getIssueId());
			UserInfo user = config.getUser();
			if (user != null) {
				result
					.userId(new UserId(UUID.fromString(user.getUserId()), UUID.fromString(user.getUserListId())))
					.userName(user.getName())
					.userEmail(user.getEmail())
					.clientId(user.getClientId())
					.clientSecret(user.getClientSecret());
			}
			RepositoryInfo repo = config.getRepository();
			if (repo != null) {
				// URI.create rejects a malformed repository URL with IllegalArgumentException.
				result
					.repositoryUrl(URI.create(repo.getUrl()))
					.repositoryBranch(repo.getBranch())
					.repositoryUsername(repo.getUsername())
					.repositoryPassword(repo.getPassword())
					.repositoryKey(repo.getKey());
			}
			return Optional.of(result.build());
		}
	}
	
	// Both the lookup and the null check run inside call, so client failures become a
	// PaaSException. A token with no application info gives null.
	@Override
	public String checkCanStartDebugSession(String paasTokenId) {
		LOG.debug("Check can start debug session requested. debugToken={}", paasTokenId); //$NON-NLS-1$
		return call(() -> {
			ApplicationInfo appInfo = paasClient.getApplicationInfo(paasTokenId);
			return appInfo == null? null : appInfo.getApplicationId();
		});
	}

	// The temporary password goes only into the request DTO; neither log line includes it.
	@Override
	public void resetUserPassword(G5ApplicationId appId, IPrincipal principal, UserId userId,
			String tmpPassword) {
		LOG.debug("Reset user password requested. appId={} principal={} userId={}", appId, principal, userId); //$NON-NLS-1$
		var dto = new TemporaryPasswordRequest(tmpPassword);
		run(() -> paasClient.resetPassword(appId.serializeToString(), userId.userListId.toString(),
			userId.id.toString(), dto));
		LOG.debug("Reset user password request completed successfully. appId={} principal={} userId={}", appId, principal, userId); //$NON-NLS-1$
	}

	// Runs a client request and converts the listed failures into a PaaSException. List-not-found
	// and auth errors get kind UserListNotFound, user-not-found and request errors get
	// UserNotFound, user validation errors get UserDescriptionError, and list validation and other
	// client errors get Other. Only kind Other keeps the original exception as its cause, and
	// exceptions not listed pass through unchanged.
	private <R> R call(Supplier<R> request) {
		try {
			return request.get();
		} catch (UserListNotFoundException | PaasClientAuthException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.UserListNotFound);
		} catch (UserNotFoundException | PaasClientRequestException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.UserNotFound);
		} catch (UserValidationException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.UserDescriptionError);
		} catch (UserListValidationException | PaasClientException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.Other, e);
		}
	}
	
	// Applies the same translation as call to requests that return nothing. The two catch ladders
	// must stay identical so that a given failure gets the same kind through either path.
	private void run(Runnable request) {
		try {
			request.run();
		} catch (UserListNotFoundException | PaasClientAuthException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.UserListNotFound);
		} catch (UserNotFoundException | PaasClientRequestException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.UserNotFound);
		} catch (UserValidationException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.UserDescriptionError);
		} catch (UserListValidationException | PaasClientException e) {
			throw new PaaSException(e.getLocalizedMessage(), PaaSExceptionKind.Other, e);
		}
	}
	
}
