/** Stands in for the host's module through which applications reach the PaaS. */
module com.e1c.g5rt.appengine.core.paas.espi {
	requires transitive com.e1c.g5rt.appengine.core.variant.shared;

	exports com.e1c.g5rt.appengine.core.paas.espi;
}
