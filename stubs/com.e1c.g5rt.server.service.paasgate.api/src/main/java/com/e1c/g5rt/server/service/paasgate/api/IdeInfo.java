// Stand-in for the host's API module of the PaaS gate.
package com.e1c.g5rt.server.service.paasgate.api;

import com.e1c.g5rt.appengine.core.variant.shared.identity.UserId;

import java.net.URI;
import java.util.UUID;

/**
 * An IDE project: the application it works on, its user and its repository. Values not given to
 * the builder are null.
 */
public record IdeInfo(UUID paasApplicationId, String projectId, String issueId, UserId userId, String userName,
		String userEmail, String clientId, String clientSecret, URI repositoryUrl, String repositoryBranch,
		byte[] repositoryUsername, byte[] repositoryPassword, byte[] repositoryKey) {

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {

		private UUID paasApplicationId;
		private String projectId;
		private String issueId;
		private UserId userId;
		private String userName;
		private String userEmail;
		private String clientId;
		private String clientSecret;
		private URI repositoryUrl;
		private String repositoryBranch;
		private byte[] repositoryUsername;
		private byte[] repositoryPassword;
		private byte[] repositoryKey;

		private Builder() {
		}

		public Builder paasApplicationId(UUID value) {
			paasApplicationId = value;
			return this;
		}

		public Builder projectId(String value) {
			projectId = value;
			return this;
		}

		public Builder issueId(String value) {
			issueId = value;
			return this;
		}

		public Builder userId(UserId value) {
			userId = value;
			return this;
		}

		public Builder userName(String value) {
			userName = value;
			return this;
		}

		public Builder userEmail(String value) {
			userEmail = value;
			return this;
		}

		public Builder clientId(String value) {
			clientId = value;
			return this;
		}

		public Builder clientSecret(String value) {
			clientSecret = value;
			return this;
		}

		public Builder repositoryUrl(URI value) {
			repositoryUrl = value;
			return this;
		}

		public Builder repositoryBranch(String value) {
			repositoryBranch = value;
			return this;
		}

		public Builder repositoryUsername(byte[] value) {
			repositoryUsername = value;
			return this;
		}

		public Builder repositoryPassword(byte[] value) {
			repositoryPassword = value;
			return this;
		}

		public Builder repositoryKey(byte[] value) {
			repositoryKey = value;
			return this;
		}

		public IdeInfo build() {
			return new IdeInfo(paasApplicationId, projectId, issueId, userId, userName, userEmail, clientId,
					clientSecret, repositoryUrl, repositoryBranch, repositoryUsername, repositoryPassword,
					repositoryKey);
		}
	}
}
