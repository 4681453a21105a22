/*
 * Marker type that joins the request completion and exception listeners into one interface.
 */
package com.alsalio.normandie.network.http;

import com.alsalio.android.http.base.BaseHttpRequest;

@Deprecated
public interface BaseHttpResult extends BaseHttpRequest.OnCompletedListener, BaseHttpRequest.OnExceptionListener {
}
