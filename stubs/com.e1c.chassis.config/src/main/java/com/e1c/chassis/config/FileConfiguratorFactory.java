// Stand-in for the host's configuration module.
package com.e1c.chassis.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Reads the configuration named name from name.json in the configuration folder, which the system
 * property config.dir gives ("config" when unset).
 */
public class FileConfiguratorFactory implements IConfiguratorFactory {

	public static final String CONFIG_DIR_PROPERTY = "config.dir";

	@Override
	public <T> IConfigurator<T> getConfigurator(String name, Class<T> type) throws ConfigException {
		Path file = Path.of(System.getProperty(CONFIG_DIR_PROPERTY, "config"), name + ".json");
		try {
			T config = new ObjectMapper().readValue(file.toFile(), type);
			return () -> config;
		} catch (IOException e) {
			throw new ConfigException("Configuration " + file + " can't be read", e);
		}
	}
}
