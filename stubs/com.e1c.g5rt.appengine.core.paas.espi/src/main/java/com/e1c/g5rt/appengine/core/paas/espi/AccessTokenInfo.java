// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

/**
 * An access token as it is listed: its client id and description, without the secret.
 */
public class AccessTokenInfo {

	public final String clientId;
	public final String description;

	public AccessTokenInfo(String clientId, String description) {
		this.clientId = clientId;
		this.description = description;
	}
}
