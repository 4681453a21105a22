/*
 * Maps the three payment-type codes 0 to 2 to their display names.
 */
package com.alsalio.normandie.utils;

public class PaymentType {
    private PaymentType() {

    }

    //余额
    public static final int PAYMENT_TYPE_BALANCE = 0;
    //账期
    public static final int PAYMENT_TYPE_ON_DATE = 1;
    //快花
    public static final int PAYMENT_TYPE_KUAIHUA = 2;
    private static String[] types = {"余额", "账期金额", "快花"};

    public static String getTypeName(int paymentType) {
        // Codes outside 0 to 2, such as -1 or 3, give an empty string instead of indexing past the
        // array.
        if (paymentType < PAYMENT_TYPE_BALANCE || paymentType > PAYMENT_TYPE_KUAIHUA) {
            return "";
        }
        return types[paymentType];
    }
}
