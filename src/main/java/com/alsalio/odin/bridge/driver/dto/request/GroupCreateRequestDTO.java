package com.alsalio.odin.bridge.driver.dto.request;

import java.io.Serializable;

import lombok.Data;

/** <p>创建分组</p>
 */
@Data
public class GroupCreateRequestDTO implements Serializable{

    /** 分单距离半径 */
    private double divide;

    /** 名称 */
    private String name;
}
