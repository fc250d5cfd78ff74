// Stand-in for the host's PaaS interface module.
package com.e1c.g5rt.appengine.core.paas.espi;

/**
 * A failed PaaS call, with the kind of its failure.
 */
public class PaaSException extends RuntimeException {

	public enum PaaSExceptionKind {
		UserListNotFound, UserNotFound, UserDescriptionError, Other
	}

	private final PaaSExceptionKind kind;

	public PaaSException(String message, PaaSExceptionKind kind) {
		this(message, kind, null);
	}

	public PaaSException(String message, PaaSExceptionKind kind, Throwable cause) {
		super(message, cause);
		this.kind = kind;
	}

	public PaaSExceptionKind getKind() {
		return kind;
	}
}
