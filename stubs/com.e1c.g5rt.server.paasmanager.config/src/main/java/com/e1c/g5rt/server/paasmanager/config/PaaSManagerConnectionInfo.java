// Stand-in for the host's PaaS manager settings, read from the configuration file.
package com.e1c.g5rt.server.paasmanager.config;

/**
 * Where the PaaS manager is and the client credentials to use there.
 */
public class PaaSManagerConnectionInfo {

	private String protocol;
	private String address;
	private int port;
	private String path;
	private String clientId;
	private String clientSecret;

	public String getProtocol() {
		return protocol;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public String getPath() {
		return path;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}
}
