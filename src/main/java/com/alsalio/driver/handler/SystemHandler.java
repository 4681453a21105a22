package com.alsalio.driver.handler;

import android.app.Application;

/**
 * SystemMessage handler of the MQTT push services: fee and announcement messages are shown and
 * spoken as SystemMessageHandler does.
 */
public class SystemHandler extends SystemMessageHandler {

    public SystemHandler(Application context) {
        super(context);
    }
}
