package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.DriverInfo;
import com.alsalio.service.user.api.entities.UploadFile;

import java.util.Map;

public interface DriverService {

    RpcResponse getDriverInfo(String uid);

    RpcResponse setDriverInfo(DriverInfo driverInfo);

    RpcResponse setLongDriverInfo(DriverInfo driverInfo);

    RpcResponse uploadDriverImagesV2(Map<String, UploadFile> images);

    RpcResponse uploadLongDriverImages(Map<String, UploadFile> images);

}
