/*
 * Serializable holder for a single int status, exposed through the setRemoteStatus/getRemoteStatus
 * pair.
 */
package com.alsalio.coupon.dto;

import java.io.Serializable;

public class RecommendCouponResultDTO implements Serializable {

	private static final long serialVersionUID = 7893705620773869418L;
	private int status;

	public void setRemoteStatus(int status) {
		this.status = status;
	}

	public int getRemoteStatus() {
		return status;
	}
}
