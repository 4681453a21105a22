/*
 * Paged request for simpleTtmsService.findTtmsGroupMembers; the annotation declares
 * TtmsMemberEntity as the element type and "api.list" as the items path, instead of a single
 * result class.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.odin.bridge.ttms.dto.entity.TtmsMemberEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleTtmsService",
        method = "findTtmsGroupMembers",
        clazz = TtmsMemberEntity.class,
        items = "api.list"
)
public class FindAllTtmsMembers implements TMSRequest {

    /**
     * page and size are plain ints with no defaults set here, so a request whose fields are never
     * assigned holds 0 for both.
     */
    public int page;

    public int size;
}
