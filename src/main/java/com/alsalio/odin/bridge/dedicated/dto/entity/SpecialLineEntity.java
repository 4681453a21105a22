/*
 * Plain mutable record of a dedicated line with its owner uid and two addresses; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.dedicated.dto.entity;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;

/**
 * 专线对象
 *
 */
@Data
public class SpecialLineEntity implements Serializable{

    /**
     * Fixed so serialized forms stay compatible.
     */
    private static final long serialVersionUID = 1L;
    
    /** 专线标识 */
    private String specialLineId;

    /** 专线名称 */
    private String name;
    
    /** 用户唯一标识 */
    private String uid;
    
    /** 取货地址 */
    private AddressNode sourceAddress;
    
    /** 派货地址 */
    private AddressNode targetAddress;
}
