/** Stands in for the host's module of the PaaS manager settings; opened so they can be read from JSON. */
open module com.e1c.g5rt.server.paasmanager.config {
	exports com.e1c.g5rt.server.paasmanager.config;
}
