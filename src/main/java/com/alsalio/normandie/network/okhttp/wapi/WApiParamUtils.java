package com.alsalio.normandie.network.okhttp.wapi;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * Builds the form body of a wapi POST from "key=value" arguments.
 */
public class WApiParamUtils {

    public static RequestBody params2PostBody(String[] params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (String param : params) {
                if (param == null) continue;
                int idx = param.indexOf('=');
                if (idx < 0) {
                    builder.add(param, "");
                } else {
                    builder.add(param.substring(0, idx), param.substring(idx + 1));
                }
            }
        }
        return builder.build();
    }
}
