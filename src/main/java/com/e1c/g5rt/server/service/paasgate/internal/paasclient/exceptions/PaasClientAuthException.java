/*
 * Signals an authentication failure in the PaaS client. Being a PaasClientException, it is
 * unchecked and is caught by any handler of that base type.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions;

/**
 * Ошибка аутентификации на Paas-клиенте
 */
public class PaasClientAuthException extends PaasClientException {
    public PaasClientAuthException() {
    }

    public PaasClientAuthException(String message) {
        super(message);
    }

    public PaasClientAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    public PaasClientAuthException(Throwable cause) {
        super(cause);
    }

}
