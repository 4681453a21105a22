/*
 * Serializable request DTO made only of string fields, so any field left unset is null; Lombok's
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.trade.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 *  绑定银行卡请求信息
 */
@Data
public class BindBankCardRequestDTO implements Serializable {

	private static final long	serialVersionUID	= 1L;

	/** 账户ID*/
	private String uid;
	/** 身份登记证信息*/
	private String identityLicence;
	/** 银行开户账户*/
	private String bankAccount;
	/** 银行名称*/
	private String bankName;
	/** 卡号*/
	private String bankCardNumber;
	/** 银行绑定手机号*/
	private String bankPhone;
	
}
