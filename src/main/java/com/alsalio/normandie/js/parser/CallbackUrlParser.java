/*
 * Splits a callback URL into an action and a parameter map. The action is the text between the
 * first colon and the first question mark, and the query is split on & and =. For example,
 * kcapp:orderPage?id=7&x gives action orderPage and params {id=7, x=}.
 */
package com.alsalio.normandie.js.parser;

import android.support.v4.util.ArrayMap;

import com.alsalio.normandie.js.constant.JSCallbackConstant;
import com.alsalio.normandie.js.params.JSCallbackParams;

public class CallbackUrlParser {

    public static JSCallbackParams parseJSCallback(String url){
        JSCallbackParams params = new JSCallbackParams();
        //跳转协议的接头
        int headIndex = url.indexOf(":");

        //第一个参数的开始位置
        int paramsIndex = url.indexOf("?");

        //head
        params.head = JSCallbackConstant.HEAD;
        //action
        params.action = url.substring(headIndex+1, paramsIndex == -1? url.length() : paramsIndex);

        //params
        if (paramsIndex != -1){
            String tempParams = url.substring(paramsIndex+1);
            String[] paramsArr = tempParams.split("&");
            params.params = new ArrayMap<>();
            for (String param : paramsArr){
                // Only the first two pieces are used, so a=b=c stores a->b. A repeated key keeps
                // its last value.
                String[] keyValue = param.split("=");
                //无值的参数按空字符串处理
                params.params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }

        return params;
    }
}
