/*
 * Serializable bank card record; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString for its fields.
 */
package com.alsalio.odin.bridge.trade.dto.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>Title: BankCardEntity.java</p>
 */
@Data
public class BankCardEntity implements Serializable {

    private static final long	serialVersionUID	= 1L;
    
    private String uid;
    private String bankAccount;
    private String bankName;
    private String bankLogo; 
    private String bankCardNumber; 
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int status;
    
}
