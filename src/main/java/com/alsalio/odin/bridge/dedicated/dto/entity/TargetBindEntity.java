/*
 * Serializable record linking a bound entity ID and a target user to a special line, with a status
 * code; Lombok supplies accessors.
 */
package com.alsalio.odin.bridge.dedicated.dto.entity;

import lombok.Data;

import java.io.Serializable;

@Data
public class TargetBindEntity implements Serializable{

    private static final long serialVersionUID = 1L;

    //关联的专车线路
    private String specialLineId;
    //绑定的实体ID
    private String bindId;
    //绑定状态
    private int status;
    //目标用户Id
    private String targetUserId;
}
