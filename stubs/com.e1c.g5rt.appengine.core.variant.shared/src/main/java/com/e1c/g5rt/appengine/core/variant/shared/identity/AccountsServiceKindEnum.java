// Stand-in for the host's shared identity types.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

/**
 * The kinds of accounts service.
 */
public enum AccountsServiceKindEnum {
	CAS, LOCAL, ACTIVE_DIRECTORY, ESIA
}
