/*
 * Reports a failure while handling a response from the PaaS server. It is unchecked and is caught
 * as a PaasClientException.
 */
package com.e1c.g5rt.server.service.paasgate.internal.paasclient.exceptions;

/**
 * Ошибка при обработке ответа от Paas-сервера
 */
public class PaasClientResponseException extends PaasClientException {
    public PaasClientResponseException() {
    }

    public PaasClientResponseException(String message) {
        super(message);
    }

    public PaasClientResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public PaasClientResponseException(Throwable cause) {
        super(cause);
    }
}
