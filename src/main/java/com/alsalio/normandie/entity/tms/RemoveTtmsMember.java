/*
 * Request for simpleTtmsService.removeTtmsMember with a Boolean result; the member is named by
 * memberUid, whereas AddTtmsMember takes a phone number.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleTtmsService",
        method = "removeTtmsMember",
        clazz = Boolean.class
)
public class RemoveTtmsMember implements TMSRequest {

    public String memberUid;
}
