/*
 * Request parameters for the simpleAppconfigService call getVersionInfo, answered as a single
 * VersionInfo and keyed by cid and type.
 */
package com.alsalio.normandie.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleAppconfigService", clazz = VersionInfo.class,
    method = "getVersionInfo")
public class GetVersionInfo implements TMSRequest{
    public String cid;
    public String type;
}
