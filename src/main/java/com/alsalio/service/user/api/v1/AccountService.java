package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.ClientInfo;
import com.alsalio.service.user.api.entities.UploadFile;

public interface AccountService {

    RpcResponse userLogin(String mobile, int clientType, String password, ClientInfo clientInfo);

    RpcResponse userFastLogin(String mobile, int clientType, String authCode, ClientInfo clientInfo);

    RpcResponse userFastRegister(String mobile, int clientType, String authCode, ClientInfo clientInfo);

    RpcResponse userLogout();

    RpcResponse checkTokenState();

    RpcResponse fetchAccessToken();

    RpcResponse setPassword(String password);

    RpcResponse updatePassword(String oldPassword, String newPassword);

    RpcResponse rename(String name);

    RpcResponse setAddress(Address address);

    RpcResponse uploadIcon(UploadFile file);

}
