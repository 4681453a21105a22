// Stand-in for UnionPay's payment entry (com.unionpay.UPPayAssistEx): starts the given payment screen
// for a result, with the trade number and mode, as the SDK does. The stand-in PayActivity answers "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code the payment result comes back under in the caller's onActivityResult. */
    public static final int REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
                                     String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("SpId", spId);
        intent.putExtra("SysProvide", sysProvider);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
