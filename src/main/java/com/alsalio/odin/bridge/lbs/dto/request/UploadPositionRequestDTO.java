/*
 * Request body for a position upload: heading, upload type and a GEOPosition, with Lombok @Data
 * generating the accessors.
 */
package com.alsalio.odin.bridge.lbs.dto.request;

import com.alsalio.odin.bridge.common.GEOPosition;
import lombok.Data;

import java.io.Serializable;

/**
 * 触发位置上传接口
 */
@Data
public class UploadPositionRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    //方向
    private double direction;
    //上传类型
    private int type;
    /**
     * The reported coordinates; a null here is not rejected by this class.
     */
    private GEOPosition position;

}
