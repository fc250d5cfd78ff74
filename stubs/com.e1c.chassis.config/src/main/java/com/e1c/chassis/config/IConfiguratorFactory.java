// Stand-in for the host's configuration module.
package com.e1c.chassis.config;

/**
 * Finds the host's configurations by name.
 */
public interface IConfiguratorFactory {

	<T> IConfigurator<T> getConfigurator(String name, Class<T> type) throws ConfigException;
}
