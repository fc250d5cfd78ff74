// Stand-in for the host's configuration module.
package com.e1c.chassis.config;

/**
 * Gives one configuration of the host.
 */
public interface IConfigurator<T> {

	T getConfig();
}
