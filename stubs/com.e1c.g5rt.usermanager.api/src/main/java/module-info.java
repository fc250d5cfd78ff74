/** Stands in for the host's user manager API module. */
module com.e1c.g5rt.usermanager.api {
	exports com.e1c.g5rt.usermanager.api;
}
