// Stand-in for the host's PaaS manager settings, read from the configuration file.
package com.e1c.g5rt.server.paasmanager.config;

/**
 * The settings of the connection to the PaaS manager.
 */
public class PaaSManagerConfig {

	private PaaSManagerConnectionInfo connectionInfo;

	public PaaSManagerConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}
}
