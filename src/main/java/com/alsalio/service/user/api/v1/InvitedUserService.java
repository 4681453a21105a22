package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;

public interface InvitedUserService {

    RpcResponse getInvitedUserCity(String cityCode, int type);

}
