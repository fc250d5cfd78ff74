/**
 * Declares the PaaS gate service module: the modules it reads, the client package it exports only
 * to the webapp module, and the packages it opens for reflective access.
 */
@SuppressWarnings({ "module", "requires-transitive-automatic" })
module com.e1c.g5rt.server.service.paasgate {
	requires org.slf4j;

	// Modules that read this one also read the Spring context, beans and WebFlux modules.
	requires transitive spring.context;
	requires transitive spring.beans;
	requires transitive spring.webflux;
	requires com.e1c.annotations;
	requires com.e1c.g5rt.utils.common;
	requires com.e1c.g5rt.server.appmanager.system;
	requires com.e1c.g5rt.server.service.shared;
	requires com.e1c.g5rt.app.manager.lifecycle.spi;
	requires com.e1c.g5rt.server.auth.oidc;
	requires com.e1c.g5rt.server.appmanager.auth;
	requires com.e1c.chassis.app.lifecycle.api;
	requires com.e1c.g5rt.server.instance.lifecycle;
	requires com.e1c.chassis.app.security.auth.api;
	requires com.e1c.g5rt.server.webflux.support;
	requires com.e1c.g5rt.usermanager.api;
	requires com.e1c.g5rt.appengine.core.variant.shared;
	requires com.e1c.g5rt.appengine.core.paas.espi;
	requires com.google.common;
	requires com.fasterxml.jackson.annotation;
	requires com.fasterxml.jackson.databind;
	requires com.fasterxml.jackson.core;
	requires java.net.http;
	requires spring.web;
	requires com.e1c.chassis.config;
	requires com.e1c.g5rt.server.paasmanager.config;
	requires com.e1c.g5rt.server.service.paasgate.api;

	exports com.e1c.g5rt.server.service.paasgate.internal.paasclient
		to com.e1c.g5rt.server.service.paasgate.webapp;
	// Opening this package lets Spring create the package-private PaaSGateService reflectively.
	opens com.e1c.g5rt.server.service.paasgate.internal
		to spring.context, spring.beans, spring.core,
			com.e1c.g5i18n, com.e1c.chassis.app.lifecycle,
			com.e1c.g5rt.server.service.paasgate.webapp;
	// Only Jackson databind gets reflective access to the DTO classes, which it needs to read and
	// write them.
	opens com.e1c.g5rt.server.service.paasgate.internal.paasclient.dto
		to com.fasterxml.jackson.databind;
	opens com.e1c.g5rt.server.service.paasgate.internal.paasclient
		to com.e1c.chassis.app.lifecycle, com.e1c.g5i18n, com.fasterxml.jackson.databind, spring.beans, spring.context,
			spring.core, com.e1c.g5rt.server.service.paasgate.webapp;
}
