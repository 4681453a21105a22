package com.alsalio.biz.patch.service;

import com.alsalio.biz.patch.infodto.PatchInfo;
import com.alsalio.service.appconfig.bean.car.CarInfo;

import java.util.List;

public interface AppConfigService {

    List<CarInfo> getCarListByCity(String cityCode, String platform);

    List<CarInfo> getCarList(String platform);

    PatchInfo getPatchInfo(int clientType, String appVersion);

}
