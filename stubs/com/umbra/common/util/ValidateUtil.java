// Stands in for the umbra framework class com.umbra.common.util.ValidateUtil
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.util;

import android.os.Looper;

import java.util.regex.Pattern;

public final class ValidateUtil {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private static final Pattern NUMERIC = Pattern.compile("\\d+");

    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");

    private static final Pattern NUMBER = Pattern.compile("[-+]?\\d+(\\.\\d+)?");

    private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[0-9Xx]");

    private static final Pattern LETTERS_DIGITS = Pattern.compile("[A-Za-z0-9]+");

    private static final Pattern BANK_CARD = Pattern.compile("\\d{12,19}");

    private ValidateUtil() {
    }

    /**
     * True for null or a string that is empty after trimming.
     */
    public static boolean validateEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for a string with some non-blank content.
     */
    public static boolean validateString(String str) {
        return !validateEmpty(str);
    }

    /**
     * Eleven digits starting with 1.
     */
    public static boolean validateMobile(String str) {
        return matches(MOBILE, str);
    }

    /**
     * Digits only.
     */
    public static boolean validateNumeric(String str) {
        return matches(NUMERIC, str);
    }

    /**
     * Digits with an optional sign.
     */
    public static boolean validateInteger(String str) {
        return matches(INTEGER, str);
    }

    /**
     * A whole or decimal number with an optional sign.
     */
    public static boolean isNumber(String str) {
        return matches(NUMBER, str);
    }

    /**
     * 15 digits, or 17 digits followed by a digit or X.
     */
    public static boolean validateIDCard(String str) {
        return matches(ID_CARD, str);
    }

    /**
     * Letters and digits only.
     */
    public static boolean validatePassword(String str) {
        return matches(LETTERS_DIGITS, str);
    }

    /**
     * Letters and digits only.
     */
    public static boolean validateCardNumber(String str) {
        return matches(LETTERS_DIGITS, str);
    }

    /**
     * 12 to 19 digits.
     */
    public static boolean checkBankCard(String str) {
        return matches(BANK_CARD, str);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean matches(Pattern pattern, String str) {
        return str != null && pattern.matcher(str).matches();
    }
}
