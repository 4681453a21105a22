package com.alsalio.service.hessian.base.exception;

/**
 * Thrown by a legacy service when the caller's token is missing or no longer valid.
 */
public class AuthorityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AuthorityException() {
        super();
    }

    public AuthorityException(String message) {
        super(message);
    }
}
