/*
 * Reports an error on the PaaS server side. It is unchecked and is caught by any handler of
 * PaasClientException.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions;

/**
 * Ошибка на стороне Paas-сервера.
 */
public class PaasClientFailureException extends PaasClientException {
    public PaasClientFailureException() {
    }

    public PaasClientFailureException(String message) {
        super(message);
    }

    public PaasClientFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public PaasClientFailureException(Throwable cause) {
        super(cause);
    }

}
