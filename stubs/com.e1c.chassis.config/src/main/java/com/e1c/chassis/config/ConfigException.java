// Stand-in for the host's configuration module.
package com.e1c.chassis.config;

/**
 * A configuration that is absent or can't be read.
 */
public class ConfigException extends Exception {

	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
