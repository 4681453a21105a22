package com.alsalio.normandie.biz.drivergroup;

/**
 * 车辆查询条件
 */
public interface CarQueryOption {
	/**
	 * 陌生人
	 */
	public static final int STRANGER = 1;

	/**
	 * 采集
	 */
	public static final int COLLECTION = 2;

	/**
	 * 分享
	 */
	public static final int SHARE = 4;
}
