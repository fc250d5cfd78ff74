// Stand-in for the host's API module of the PaaS gate.
package com.e1c.g5rt.server.service.paasgate.api;

import java.util.Collection;

/**
 * The connection of the PaaS gate to the PaaS manager, and the server's calls on it.
 */
public interface PaaSGateService {

	PaaSGateConnectionInfo setConnectionInfo(PaaSGateConnectionInfo connectionInfo);

	void assignUserLists(String applicationId, String userId, Collection<String> userLists);
}
