package com.alsalio.android.user.evnet;

/**
 * 数据更新事件，类型即事件状态
 */
public class UpdateEvent extends KDEvent {

    private int type;

    public UpdateEvent() {
    }

    @Override
    public int getState() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
