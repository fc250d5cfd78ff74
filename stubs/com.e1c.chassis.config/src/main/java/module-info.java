/** Stands in for the host's configuration module. */
module com.e1c.chassis.config {
	exports com.e1c.chassis.config;
}
