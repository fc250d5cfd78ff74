/** Stands in for the host's API module of the PaaS gate. */
module com.e1c.g5rt.server.service.paasgate.api {
	requires transitive com.e1c.g5rt.appengine.core.variant.shared;

	exports com.e1c.g5rt.server.service.paasgate.api;
}
