package com.alsalio.normandie.network.okhttp.tms;

/**
 * A TMS gate request: its fields are packed as the JSON value, its TMSApi annotation names the call.
 */
public interface TMSRequest {
}
