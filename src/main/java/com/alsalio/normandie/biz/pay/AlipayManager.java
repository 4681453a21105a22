package com.alsalio.normandie.biz.pay;

/**
 * Alipay payments (held by PayModule next to the UnionPay and WeChat managers).
 */
public class AlipayManager {

    private static AlipayManager singleton;

    public static AlipayManager getInstance() {
        if (singleton == null) {
            synchronized (AlipayManager.class) {
                if (singleton == null) {
                    singleton = new AlipayManager();
                }
            }
        }
        return singleton;
    }
}
