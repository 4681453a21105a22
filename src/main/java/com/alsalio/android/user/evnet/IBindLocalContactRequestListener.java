/*
 * Callback with a single method that receives a phone number string when a request is raised.
 */
package com.alsalio.android.user.evnet;

public interface IBindLocalContactRequestListener {
    public void onRequest(String phoneNumber);
}
