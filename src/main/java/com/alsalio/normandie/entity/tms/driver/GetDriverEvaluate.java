/*
 * Request for simpleEvaluateService.getDriverEvaluate, expecting a single DriverEvaluateEntity
 * rather than a list; the caller sets driverUserId.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.android.user.entity.DriverEvaluateEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleEvaluateService",
        clazz = DriverEvaluateEntity.class,
        method = "getDriverEvaluate"
)
public class GetDriverEvaluate implements TMSRequest {

    public String driverUserId;
}
