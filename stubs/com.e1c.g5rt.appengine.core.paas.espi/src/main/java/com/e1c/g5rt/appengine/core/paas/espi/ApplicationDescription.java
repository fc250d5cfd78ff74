// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

/**
 * An application registered as an access token, as it is listed.
 */
public class ApplicationDescription extends AccessTokenInfo {

	public ApplicationDescription(String clientId, String description) {
		super(clientId, description);
	}
}
