package com.alsalio.android.http.message.base;

/**
 * Handles the pushed messages of one name; MessageCenter dispatches each message to the handler
 * registered under its name.
 */
public interface KDMessageHandler {

    void handel(KDMessage message);

}
