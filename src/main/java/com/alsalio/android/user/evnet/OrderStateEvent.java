package com.alsalio.android.user.evnet;

/**
 * 订单状态变化事件，状态即事件类型
 */
public class OrderStateEvent extends KDEvent {

    private int eventOrderState;

    private String orderid;

    public OrderStateEvent() {
    }

    @Override
    public int getState() {
        return eventOrderState;
    }

    public void setEventOrderState(int eventOrderState) {
        this.eventOrderState = eventOrderState;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

}
