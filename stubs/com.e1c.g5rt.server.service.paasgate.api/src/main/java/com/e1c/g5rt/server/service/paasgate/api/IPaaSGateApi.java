// Stand-in for the host's API module of the PaaS gate.
package com.e1c.g5rt.server.service.paasgate.api;

import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;

import java.net.URL;
import java.util.List;
import java.util.Optional;

/**
 * What the server asks of the PaaS gate beside the applications' calls.
 */
public interface IPaaSGateApi {

	List<UserList> getPaaSManagerUserLists();

	URL getPaaSUrl();

	Optional<IdeInfo> getIdeInfo(String ideId);
}
