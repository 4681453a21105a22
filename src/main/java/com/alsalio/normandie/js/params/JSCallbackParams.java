/*
 * Result of parsing one callback URL; params stays null when the URL has no question mark.
 */
package com.alsalio.normandie.js.params;

import android.support.v4.util.ArrayMap;

public class JSCallbackParams {

    public String head;

    public String action;

    public ArrayMap<String, String> params;
}
