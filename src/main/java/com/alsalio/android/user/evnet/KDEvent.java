package com.alsalio.android.user.evnet;

/**
 * 应用内事件，经EventBus投递，订阅者按getState()区分事件类型
 */
public abstract class KDEvent {

    public abstract int getState();

}
