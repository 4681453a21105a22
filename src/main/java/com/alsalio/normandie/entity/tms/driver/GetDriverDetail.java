/*
 * Request for simpleDriverService.getByUserId, expecting a single DriverEntity with no items path;
 * the public userId String is its only input.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleDriverService",
        method = "getByUserId",
        clazz = DriverEntity.class
)
public class GetDriverDetail implements TMSRequest {
    
    public String userId;
}
