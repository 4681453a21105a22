/*
 * Query parameters for a user trajectory: user id, a time window given as offsets in seconds,
 * paging by start index and limit, and sort order.
 */
package com.alsalio.odin.bridge.lbs.dto.request;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户轨迹查询请求
 */
@Data
public class UserTrajectoryRequestDTO implements Serializable {

    /**
     * The user whose track is queried.
     */
    private String uid;
    //输出起始时间偏移量秒
    private int startSecond;
    //结束时间偏移量为0为当前
    private int endSecond;
    //起始序号
    private int start;
    //限制最大输出数量
    private int limit;
    //返回轨迹是否按时间降序
    private boolean sortByCreatedDesc;

}
