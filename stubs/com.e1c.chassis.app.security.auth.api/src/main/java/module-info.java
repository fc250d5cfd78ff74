/** Stands in for the host's module of this name; no class of it is used here. */
module com.e1c.chassis.app.security.auth.api {
}
