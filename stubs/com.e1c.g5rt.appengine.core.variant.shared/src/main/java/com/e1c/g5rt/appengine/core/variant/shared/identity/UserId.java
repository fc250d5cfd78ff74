// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.util.UUID;

/**
 * A user within its user list.
 */
public class UserId {

	public final UUID id;
	public final UUID userListId;

	public UserId(UUID id, UUID userListId) {
		this.id = id;
		this.userListId = userListId;
	}

	@Override
	public String toString() {
		return userListId + "/" + id;
	}
}
