package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;

public interface AuthCodeService {

    RpcResponse createAuthCode(String mobile, int type, int option);

    RpcResponse retriveAuthCodeByVoice(String mobile, int type);

}
