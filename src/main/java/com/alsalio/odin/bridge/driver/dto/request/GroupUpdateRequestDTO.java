package com.alsalio.odin.bridge.driver.dto.request;

import java.io.Serializable;

import lombok.Data;

/** <p>更新分组信息</p>
 */
@Data
public class GroupUpdateRequestDTO implements Serializable {

    /** 分组 GID */
    private String gid;

    /** 最新分单距离半径 */
    private double divide;

    /** 最新名称 */
    private String name;
}
