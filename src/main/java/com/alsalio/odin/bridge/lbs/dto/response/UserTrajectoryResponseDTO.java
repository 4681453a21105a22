package com.alsalio.odin.bridge.lbs.dto.response;

import com.alsalio.odin.bridge.common.GEOPosition;
import lombok.Data;

import java.io.Serializable;

/**
 * 用户轨迹查询结果
 */
@Data
public class UserTrajectoryResponseDTO implements Serializable {
    //更新时间
    private int updated;
    //设备所在位置经纬度
    private GEOPosition position;

}
