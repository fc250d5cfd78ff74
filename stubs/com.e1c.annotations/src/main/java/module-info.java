/** Stands in for the host's annotations module. */
module com.e1c.annotations {
	exports com.e1c.annotations;
}
