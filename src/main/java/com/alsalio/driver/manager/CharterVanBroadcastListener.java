package com.alsalio.driver.manager;

import android.content.Context;
import android.content.Intent;

import com.alsalio.driver.broadcast.KHYBroadcastReceiver;

/**
 * App broadcasts for the charter-van manager: on logout ("losc") the manager stops.
 */
class CharterVanBroadcastListener implements KHYBroadcastReceiver.OnReceiveListener {

    private final CharterVanManager.CoreServiceReceiver receiver;

    CharterVanBroadcastListener(CharterVanManager.CoreServiceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        if ("losc".equals(action)) {
            CharterVanManager.getInstance().stop();
        }
    }
}
