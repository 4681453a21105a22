package com.alsalio.normandie.biz.drivergroup;

/**
 * 司机组关系
 */
public interface GroupRelationship {
	/**
	 * 陌生人
	 */
	public static final int STRANGER = 0;

	/**
	 * 采集
	 */
	public static final int COLLECTOR = 1;

	/**
	 * 分享
	 */
	public static final int SHARE = 2;
}
