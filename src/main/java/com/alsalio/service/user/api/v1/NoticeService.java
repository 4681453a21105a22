package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;

public interface NoticeService {

    RpcResponse syncNotices(int created, int direct, int size);

    RpcResponse getTopNotices();

    RpcResponse getUserNoticeCount(int created);

}
