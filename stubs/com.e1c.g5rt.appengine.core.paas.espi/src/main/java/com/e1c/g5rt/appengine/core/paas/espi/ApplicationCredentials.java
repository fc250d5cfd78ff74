// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

/**
 * The credentials of an application registered as an access token.
 */
public class ApplicationCredentials extends AccessToken {

	public ApplicationCredentials(String clientId, String clientSecret, String description) {
		super(clientId, clientSecret, description);
	}
}
