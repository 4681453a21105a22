package com.alsalio.android.user.service.mqtt;

import java.util.TimerTask;

/**
 * 重新建立连接
 */
class ReconnectTask extends TimerTask {

    private BasePushService service;

    ReconnectTask(BasePushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startConnection();
    }

}
