/** Stands in for the host's configuration module. */
module com.e1c.chassis.config {
	requires com.fasterxml.jackson.databind;

	exports com.e1c.chassis.config;
}
