// Stands in for the umbra framework class com.umbra.util.StringUtil
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
