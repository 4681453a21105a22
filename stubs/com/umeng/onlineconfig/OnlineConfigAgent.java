// Stand-in for Umeng's online parameters (com.umeng.onlineconfig.OnlineConfigAgent). No parameters
// are ever fetched, so every key reads as the empty string, as the SDK answers for an unknown key.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static OnlineConfigAgent instance;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
