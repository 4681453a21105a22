/*
 * Unchecked exception carrying only a detail message, so callers need not declare it.
 */
package com.alsalio.driver.exception;

public class KDApplicationException extends RuntimeException {
    public KDApplicationException(String detailMessage) {
        super(detailMessage);
    }

}
