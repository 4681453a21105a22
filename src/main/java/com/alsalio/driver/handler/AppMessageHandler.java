/*
 * Abstract base for handlers of android.os.Message tagged with an integer id fixed at
 * construction; subclasses supply handel.
 */
package com.alsalio.driver.handler;

import android.os.Message;

import com.alsalio.android.http.message.base.MessageHandler;

/**
 * App消息处理抽象类
 */
public abstract class AppMessageHandler implements MessageHandler<Message> {

    private int id;

    public AppMessageHandler(int id) {
        this.id = id;
    }

    /**
     * 获得消息ID
     *
     * @return
     */
    public int getId() {
        return id;
    }

    @Override
    public abstract void handel(Message event);
}
