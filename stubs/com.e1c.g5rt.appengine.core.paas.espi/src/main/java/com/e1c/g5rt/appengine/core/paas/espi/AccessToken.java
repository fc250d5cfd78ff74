// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

/**
 * The client id and secret of an access token, with its description.
 */
public class AccessToken {

	public final String clientId;
	public final String clientSecret;
	public final String description;

	public AccessToken(String clientId, String clientSecret, String description) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.description = description;
	}
}
