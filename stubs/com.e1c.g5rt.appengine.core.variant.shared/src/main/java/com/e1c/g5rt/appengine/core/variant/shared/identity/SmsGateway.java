// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * A gateway that sends text messages.
 */
public record SmsGateway(String url, String applicationId) {
}
