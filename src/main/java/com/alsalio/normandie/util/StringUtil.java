package com.alsalio.normandie.util;

/**
 * Empty checks for texts and values.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * null or ""
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * null or a value whose text is ""
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
