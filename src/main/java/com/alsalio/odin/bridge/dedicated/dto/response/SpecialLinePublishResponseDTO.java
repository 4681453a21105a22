/*
 * Carries a special line id and a delivery job id, both as strings.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class SpecialLinePublishResponseDTO implements Serializable{
    /**
     * Fixed serialization id, kept constant so that adding accessors does not change it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 专线id
     */
    private String specialLineId;
    /**
     * 配送单id
     */
    private String deliveryJobId;
}
