/*
 * Turns a callback string from web content into an app action delivered through a
 * CallbackListener. Strings that start with the kcapp head are parsed by CallbackUrlParser. If
 * actionMap gives a non-empty Intent action, dealIntentSkip builds an Intent; otherwise
 * handleEvent deals with non-navigation events such as the call event. Other strings that do not
 * start with http are read as JSON share data. The public entry returns true only after it has
 * called the listener.
 */
package com.alsalio.normandie.js.callback;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alsalio.normandie.js.constant.JSCallbackConstant;
import com.alsalio.normandie.js.constant.JSCallbackConstant.CallbackActionKeys;
import com.alsalio.normandie.js.constant.JSCallbackConstant.CallbackActions;
import com.alsalio.normandie.js.constant.JSCallbackConstant.CallbackKeys;
import com.alsalio.normandie.js.params.JSCallbackParams;
import com.alsalio.normandie.js.parser.CallbackUrlParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackInterface {

    private static CallbackInterface  mInstance;

    /**
     * Maps a URL action name to the Intent action it opens. A key mapped to null, such as the call
     * event, makes getIntentAction return null, so that event falls through to handleEvent just
     * like an unknown name.
     */
    private ArrayMap<String, String>  actionMap;

    private CallbackInterface(){
        initActionMap();
    }

    private void initActionMap(){
        actionMap = new ArrayMap<>();

        actionMap.put(CallbackActionKeys.ORDER_PUBLISH_PAGE, CallbackActions.ORDER_PUBLISH_ACTION);
        actionMap.put(CallbackActionKeys.COUPON_PAGE, CallbackActions.COUPON_ACTION);
        actionMap.put(CallbackActionKeys.SHARE_EVENT, CallbackActions.SOCIAL_SHARE_ACTION);
        actionMap.put(CallbackActionKeys.CREAT_SHOP_COUPON_PAGE, CallbackActions.CREAT_SHOP_COUPON_ACTION);
        actionMap.put(CallbackActionKeys.CALL_EVENT, null);

        actionMap.put(CallbackActionKeys.KTMS_ORDER_DETAIL, CallbackActions.KTMS_ORDER_DETAIL_ACTION);
        actionMap.put(CallbackActionKeys.CTMS_ORDER_DETAIL, CallbackActions.CTMS_ORDER_DETAIL_ACTION);
    }

    /**
     * Lazily builds the single instance on the first call and returns that same instance
     * afterwards.
     */
    public static CallbackInterface getInstance(){
        if (mInstance == null){
            mInstance = new CallbackInterface();
        }
        return mInstance;
    }

    /**
     * 处理js的回调事件<br/>
     * @param jsCallback :js回调的字符串
     * @param listener :回调的结果监听
     * @return true:能处理该js回调，已回调结果<br/>
     *          false:当前回调无法处理
     */
    public boolean dealCallbackJs(String jsCallback, CallbackListener listener){
        boolean result = false;
        if (jsCallback != null && jsCallback.startsWith(JSCallbackConstant.HEAD)){
            JSCallbackParams params = CallbackUrlParser.parseJSCallback(jsCallback);
            // Null or empty here means the name is either unmapped or mapped to null. Both go to
            // handleEvent, which returns false for anything but the call event.
            String action = getIntentAction(params.action);
            if (!TextUtils.isEmpty(action)){
                result = dealIntentSkip(listener, params, action);
            }else {
                //处理不跳转的事件
                result = handleEvent(listener, params);
            }
        }else if (jsCallback != null && !jsCallback.startsWith("http")){
            // Any string that is neither kcapp nor http is tried as JSON. A parse failure is only
            // printed, and the method returns false without calling the listener.
            try {
                JSONObject json = new JSONObject(jsCallback);
                Intent intent = dealShareIntent(json);
                listener.callback(CallbackKeys.KEY_INTENT, intent);
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds a share Intent from a JSON object. optString yields an empty string for missing keys,
     * so all five extras are always set; for example {"title":"A"} gives title A and four empty
     * extras.
     */
    public Intent dealShareIntent(JSONObject json){
        String action = CallbackActions.SOCIAL_SHARE_ACTION;
        Intent intent = new Intent(action);
        String title = json.optString("title");
        String content = json.optString("content");
        String longTitle = json.optString("longTitle");
        String pic = json.optString("pic");
        String link = json.optString("link");

        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("longTitle", longTitle);
        intent.putExtra("pic", pic);
        intent.putExtra("link", link);
        return intent;
    }

    /**
     * 处理有action的回调事件
     * @param listener 回调结果监听
     * @param params JS解析后的参数集合
     * @return true:能处理该js回调，已回调结果<br/>
     *          false:当前回调无法处理
     */
    private boolean dealIntentSkip(CallbackListener listener, JSCallbackParams params, String action){
        boolean result = false;
        Intent intent;
        // Switches on the raw action name, not the mapped Intent action. Only names with a
        // non-null mapping reach this point, and the switch has a case for each of them.
        switch (params.action){
            //带参数的
            case CallbackActionKeys.ORDER_PUBLISH_PAGE:
                intent = new Intent(action);
                // This is set before the URL parameters are copied, so a parameter named from
                // overwrites part; for orderPage?from=x the extra ends up as x.
                intent.putExtra("from", "part");
                if (params.params != null){
                    int len = params.params.size();
                    for (int i=0; i<len; i++){
                        intent.putExtra(params.params.keyAt(i), params.params.valueAt(i));
                    }
                }
                listener.callback(CallbackKeys.KEY_INTENT, intent);
                result = true;
                break;

            //无参数
            case CallbackActionKeys.COUPON_PAGE:
                intent = new Intent(action);
                listener.callback(CallbackKeys.KEY_INTENT, intent);
                result = true;
                break;

            case CallbackActionKeys.CREAT_SHOP_COUPON_PAGE:
                intent = new Intent(action);
                listener.callback(CallbackKeys.KEY_INTENT, intent);
                result = true;
                break;

            //带参数的
            case CallbackActionKeys.SHARE_EVENT:
                intent = new Intent(action);
                if (params.params != null){
                    int len = params.params.size();
                    for (int i=0; i<len; i++){
                        intent.putExtra(params.params.keyAt(i), params.params.valueAt(i));
                    }
                }
                listener.callback(CallbackKeys.KEY_INTENT, intent);
                result = true;
                break;
            //KTMS订单详情
            case CallbackActionKeys.KTMS_ORDER_DETAIL:
                intent = new Intent(action);
                if (params.params != null){
                    int len = params.params.size();
                    for (int i=0; i<len; i++){
                        intent.putExtra(params.params.keyAt(i), params.params.valueAt(i));
                    }
                }
                listener.callback(CallbackKeys.KEY_INTENT, intent);
                result = true;
                break;
            //CTMS订单详情
            case CallbackActionKeys.CTMS_ORDER_DETAIL:
                intent = new Intent(action);
                if (params.params != null && params.params != null){
                    // Only the lowercase orderid parameter is copied, renamed to orderId. If it is
                    // absent, ArrayMap.get returns null and the extra is null.
                    intent.putExtra("orderId", params.params.get("orderid"));
                }
                listener.callback(CallbackKeys.KEY_INTENT, intent);
                result = true;
                break;
        }
        return result;
    }

    /**
     * 事件回调的处理
     * @param listener 回调结果监听
     * @param params JS解析后的参数集合
     * @return true:能处理该js回调，已回调结果<br/>
     *          false:当前回调无法处理
     */
    private boolean handleEvent(CallbackListener listener, JSCallbackParams params){
        boolean result = false;
        switch (params.action){
            //带参数的
            case CallbackActionKeys.CALL_EVENT:
                String phoneNo = null;
                if (params.params != null){
                    // The first map entry is taken as the phone number. With one parameter that is
                    // its value, but ArrayMap orders entries by key hash, not by URL order.
                    // Without a question mark the number stays null and is still reported.
                    phoneNo = params.params.valueAt(0);
                }
                listener.callback(CallbackKeys.KEY_CALL_EVENT, phoneNo);
                result = true;
                break;
        }
        return result;
    }


    private String getIntentAction(String action){
       return actionMap.get(action);
    }


}
