// Stand-in for the host's shared application types.
package com.e1c.g5rt.appengine.core.variant.shared.application;

/**
 * The id of an application as the host writes it.
 */
public record G5ApplicationId(String id) {

	public String serializeToString() {
		return id;
	}
}
