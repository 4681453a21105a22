/*
 * Carries the result of publishing a delivery job on a dedicated line; Lombok generates its
 * accessors, equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import lombok.Data;

import java.io.Serializable;

/**
 * Description: 专线配货单发布响应DTO
 *
 */
@Data
public class DeliveryJobPublishResponseDTO implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 专线ID
     */
    private String specialLineId;

    /**
     * 发布的配货单ID
     */
    private String deliveryJobId;

}
