/** Stands in for the host's module of shared application and identity types. */
module com.e1c.g5rt.appengine.core.variant.shared {
	exports com.e1c.g5rt.appengine.core.variant.shared.application;
	exports com.e1c.g5rt.appengine.core.variant.shared.identity;
}
