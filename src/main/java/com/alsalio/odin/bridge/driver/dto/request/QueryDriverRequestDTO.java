package com.alsalio.odin.bridge.driver.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>查询司机请求</p>
 */
@Data
public class QueryDriverRequestDTO implements Serializable {

    /** 是否在线 */
    public boolean online;

    /** 可接单线路类型 */
    public Integer lineType;

    /** 排除分单功能  */
    private boolean shareExclude;

    /** 页码 */
    public int page;

    /** 每页最大值 */
    public int size;

    /** 车队id */
    public String gids;

    /** 调度方uid */
    public String targetUid;
}
