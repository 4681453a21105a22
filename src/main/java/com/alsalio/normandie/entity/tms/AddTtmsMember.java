/*
 * Request object bound by its annotation to the simpleTtmsService method addTtmsMember, expecting
 * a Boolean result; the caller fills in memberPhone directly.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleTtmsService",
        method = "addTtmsMember",
        clazz = Boolean.class
)
public class AddTtmsMember implements TMSRequest {

    public String memberPhone;
}
