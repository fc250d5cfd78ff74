// Stand-in for the host's API module of the PaaS gate.
package com.e1c.g5rt.server.service.paasgate.api;

/**
 * Where the PaaS manager is and the client credentials to use there. Unset values are null, the
 * port 0.
 */
public class PaaSGateConnectionInfo {

	private final String protocol;
	private final String address;
	private final int port;
	private final String path;
	private final String clientId;
	private final String clientSecret;

	public PaaSGateConnectionInfo() {
		this(null, null, 0, null, null, null);
	}

	public PaaSGateConnectionInfo(String protocol, String address, int port, String path, String clientId,
			String clientSecret) {
		this.protocol = protocol;
		this.address = address;
		this.port = port;
		this.path = path;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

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
