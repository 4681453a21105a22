package com.alsalio.android.user.evnet;

/**
 * 订单事件
 */
public class OrderEvent extends KDEvent {

    private int state;

    private String orderId;

    public OrderEvent() {
    }

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

}
