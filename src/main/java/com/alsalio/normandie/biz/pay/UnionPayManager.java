/*
 * Keeps one lazily created instance whose startUnionPay hands a transaction number tn to the
 * UnionPay SDK. The SDK then opens its own PayActivity from the given Activity to carry out the
 * payment.
 */
package com.alsalio.normandie.biz.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayManager{

    private static final String tag = "UnionPayManager";
    private static UnionPayManager singleton;

    public static UnionPayManager getInstance() {
        if (singleton == null) {
            synchronized (UnionPayManager.class) {
                singleton = new UnionPayManager();
            }
        }
        return singleton;
    }

    public void startUnionPay(Activity context,Class clz, String tn) {
        UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, "00");
    }

}
