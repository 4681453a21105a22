/*
 * Checked exception that carries only a detail message for payment errors.
 */
package com.alsalio.android.user.pay;

public class PayException extends Exception{

    public PayException(String detailMessage) {
        super(detailMessage);
    }
}
