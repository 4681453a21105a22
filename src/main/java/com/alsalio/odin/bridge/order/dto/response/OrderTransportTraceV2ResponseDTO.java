/*
 * Carries a waybill transport trace: location points as loosely typed key-value maps, the driver's
 * current position as one string, and the route as a list of strings.
 */
package com.alsalio.odin.bridge.order.dto.response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class OrderTransportTraceV2ResponseDTO implements Serializable {

    /**
     * 序列化 id
     */
    private static final long serialVersionUID = 1L;

    /**
     * 当前运单所在地址位置信息|当前司机所在位置信息
     */
    private List<Map<String,Object>> addressPoints;

    /**
     * 当前司机所在位置
     */
    private String drvierPoint;

    /**
     * 行车轨迹列表
     */
    private List<String> lineList;

}
