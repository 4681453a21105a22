/*
 * Returns transport-trace data as strings (address points, drvierPoint and a list of lines), with
 * Lombok-generated accessors.
 */
package com.alsalio.odin.bridge.order.dto.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查询运输轨迹返回参数
 */
@Data
public class OrderTransportTraceResponseDTO implements Serializable{
    private static final long serialVersionUID = 1L;
    private String addressPoints;
    private String drvierPoint;
    private List<String> lineList;
}
