/*
 * Serializable Lombok bean carrying contact phones, take and give prices and ranges, and
 * collect-money limits, rates and tip bounds.
 */
package com.alsalio.odin.bridge.dedicated.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class SpecialLineConfigDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String contactName;
	
	private String phoneNumber1;
	
	private String phoneNumber2;
	
	private int takePrice;
	
	private int givePrice;
	
	private int takeRange;
	
	private int giveRange;
	
	private int calculatePriceType;

	/**
	 * Starts true on a new instance; for this primitive boolean, Lombok generates isCollectMoney()
	 * and setCollectMoney().
	 */
	private boolean isCollectMoney = true;

	private int collectMoneyMaxValue;

	private boolean supportCreditTerm;

	private double collectServiceRate;

	private int minCollectServiceTip;

	private int maxCollectServiceTip;
}
