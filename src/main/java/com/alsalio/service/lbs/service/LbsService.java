package com.alsalio.service.lbs.service;

import com.alsalio.service.lbs.bean.PositionInfo;

public interface LbsService {

    void uploadPosition(String token, PositionInfo positionInfo);

}
