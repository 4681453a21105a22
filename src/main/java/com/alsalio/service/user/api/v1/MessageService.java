package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;

import java.util.List;

public interface MessageService {

    RpcResponse getMessageGroup(int start, int limit);

    RpcResponse readMessage(List<String> groupIds);

    RpcResponse getMessageDetails(String groupId);

}
