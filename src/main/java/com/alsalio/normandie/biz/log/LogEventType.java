/*
 * Integer constants naming kinds of log events, such as receiving an order push.
 */
package com.alsalio.normandie.biz.log;

public class LogEventType {
    // 消息推送
    public final static int RECEIVE_ORDER_PUSH = 0x000001;
}
