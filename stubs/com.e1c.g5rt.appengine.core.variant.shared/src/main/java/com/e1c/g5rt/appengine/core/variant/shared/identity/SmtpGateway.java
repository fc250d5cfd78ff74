// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * A mail server that sends messages.
 */
public record SmtpGateway(String server, int port, String senderAddress, String senderName, boolean allowSTARTTLS,
		boolean useSSL, String user, String password) {
}
