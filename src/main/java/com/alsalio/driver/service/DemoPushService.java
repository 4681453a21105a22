package com.alsalio.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service the push SDK is initialised with (PushManager.initialize): the app-side host of the
 * SDK's push connection. Messages themselves arrive through DemoIntentService.
 */
public class DemoPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
