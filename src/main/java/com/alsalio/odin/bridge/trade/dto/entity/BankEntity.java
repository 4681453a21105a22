/*
 * Serializable bank record of code, name and logo, with accessors, equals, hashCode and toString
 * generated by Lombok's @Data.
 */
package com.alsalio.odin.bridge.trade.dto.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>Title: BankEntity.java</p>
 */
@Data
public class BankEntity implements Serializable {

	private static final long	serialVersionUID	= 1L;
	
	private String bankCode;
	private String bankName;
	private String bankLogo;
	
}
