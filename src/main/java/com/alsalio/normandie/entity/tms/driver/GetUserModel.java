/*
 * Request for simpleUserService.getUserModel, declaring a single Account result with no items
 * path, even though it carries page and size fields.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.service.user.api.entities.Account;

@TMSApi(
        api = "simpleUserService",
        clazz = Account.class,
        method = "getUserModel"
)
public class GetUserModel implements TMSRequest {

    public int page;

    public int size;
}
