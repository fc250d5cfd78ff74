/*
 * Root unchecked exception of the PaaS client. The auth, failure, request and response errors
 * extend it, so one catch of this type covers all of them.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions;

/**
 * Исключение, выбрасываемое Paas-клиентом
 */
public class PaasClientException extends RuntimeException {
    public PaasClientException() {
    }

    public PaasClientException(String message) {
        super(message);
    }

    public PaasClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public PaasClientException(Throwable cause) {
        super(cause);
    }

    /**
     * Available only to subclasses, which can use it to disable suppressed exceptions or
     * stack-trace capture.
     */
    protected PaasClientException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
