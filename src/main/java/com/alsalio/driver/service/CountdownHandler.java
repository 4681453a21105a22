package com.alsalio.driver.service;

import android.os.Handler;
import android.os.Message;

import com.alsalio.driver.manager.CharterVanManager;

/**
 * Timer messages of the CountdownService: 1 and 2 tick the job countdown and the apply window,
 * 4 and 5 the running charter; 3 is the reminder that fetches the job again.
 */
class CountdownHandler extends Handler {

    private final CountdownService service;

    CountdownHandler(CountdownService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.scheduleJobCountdown();
                break;
            case 2:
                service.scheduleJobReminder();
                break;
            case 3:
                CharterVanManager.getInstance().requestJob();
                break;
            case 4:
                service.scheduleStateCountdown();
                break;
            case 5:
                service.scheduleStateReminder();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
