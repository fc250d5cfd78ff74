/*
 * Reports an error on the client side. As a PaasClientException, it is unchecked and falls under
 * handlers of that base class.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions;

/**
 * Ошибка на стороне клиента.
 */
public class PaasClientRequestException extends PaasClientException {
    public PaasClientRequestException() {
    }

    public PaasClientRequestException(String message) {
        super(message);
    }

    public PaasClientRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public PaasClientRequestException(Throwable cause) {
        super(cause);
    }
}
