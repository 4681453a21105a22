/*
 * Receives each handled callback as a key plus its payload object.
 */
package com.alsalio.normandie.js.callback;

public interface CallbackListener {

    void callback(String key, Object params);
}
