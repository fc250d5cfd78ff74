/** Stands in for the host's localization module. */
module com.e1c.g5i18n {
	exports com.e1c.g5.i18n;
}
