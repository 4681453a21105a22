/*
 * Request parameters for the simpleAppconfigService call getAvailableAdV2; results under
 * "api.list" are read as AdInfoEntity, selected by cityCode, target and cid.
 */
package com.alsalio.normandie.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.odin.bridge.appconfig.dto.entity.AdInfoEntity;

@TMSApi(api = "simpleAppconfigService", clazz = AdInfoEntity.class,
    items = "api.list",
    method = "getAvailableAdV2")
public class GetAvailableAdV2 implements TMSRequest {
    public int cityCode;
    public int target;
    public String cid;
}
