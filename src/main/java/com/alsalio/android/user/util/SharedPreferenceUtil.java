/*
 * Stores app settings as strings in one private SharedPreferences file named "alsalio" and reads
 * them back as string, int, long, double or boolean. initPreference must run once before any other
 * method, because mPreference starts null and every accessor uses it. All values are written with
 * setValue as text, and the typed getters parse that text. Missing or unparseable values fall back
 * to defaults rather than throwing.
 */
package com.alsalio.android.user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alsalio.android.user.basic.UserRole;

/**
 * Description:首选项配置
 *
 */
public class SharedPreferenceUtil {
    private static final String TAG = SharedPreferenceUtil.class.getSimpleName();

    public static final String STRING_DEFAULT = "";
    public static final int NUMBER_DEFAULT = 0;
    private static final String NAME_SHAREPREFERENCCE = "alsalio";
    private static SharedPreferences mPreference = null;

    public static void initPreference(Context context) {
        // Only the first call opens the file; later calls keep the instance already held, whatever
        // context they pass.
        if(mPreference == null) {
            String clientName = UserRole.TYPES[AccountUtil.getClientType()];
            mPreference = context.getSharedPreferences(NAME_SHAREPREFERENCCE,
                    Context.MODE_PRIVATE);
            Log.d(TAG, clientName);
        }
    }

    public static void setValue(String key, String value) {
        // commit() writes synchronously on the calling thread, so the value is on disk before this
        // returns.
        mPreference.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key gives STRING_DEFAULT, which the numeric getters treat as "no value".
        return mPreference.getString(key, STRING_DEFAULT);
    }

    public static int getInt(String key) {
        String value = getString(key);
        int result = NUMBER_DEFAULT;
        try {
            // Example: a stored "12" gives 12, while a missing key or "abc" leaves the result at
            // 0, the latter through the ignored NumberFormatException.
            if (!value.equals(STRING_DEFAULT)) {
                result = Integer.valueOf(value);
            }
        } catch (NumberFormatException e) {

        }
        return result;
    }

    public static long getLong(String key) {
        String value = getString(key);
        // The int default widens to 0L here and to 0.0 in getDouble, so every numeric getter falls
        // back to zero.
        long result = NUMBER_DEFAULT;
        try {
            if (!value.equals(STRING_DEFAULT)) {
                result = Long.valueOf(value);
            }
        } catch (NumberFormatException e) {

        }
        return result;
    }

    public static double getDouble(String key) {
        String value = getString(key);
        double result = NUMBER_DEFAULT;
        try {
            if (!value.equals(STRING_DEFAULT)) {
                result = Double.valueOf(value);
            }
        } catch (NumberFormatException e) {

        }
        return result;
    }

    public static boolean getBoolean(String key) {
        String value = getString(key);
        // Only "true" in any letter case gives true; a missing key, "1" or "yes" all give false.
        return Boolean.parseBoolean(value);
    }
}
