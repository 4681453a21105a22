/*
 * Holds one delivery booking's route, booking time, status, order count and free capacity as
 * public fields, with a factory that fills them from an index.
 */
package com.alsalio.normandie.entity;

public class DistributionEntry{
	
	/**
	 * 起点区域
	 */
	public String mStartName;
	
	/**
	 * 终点区域
	 */
	public String mEndName;
	
	/**
	 * 约车时间 
	 */
	public long mStartTime;

	/**
	 * 配送约车状态
	 */
	public byte mStatu;
	
	/**
	 * 收到订单数
	 */
	public int mRecvOrderCount;
	
	/**
	 * 可用容量
	 */
	public int mAvaContainer;
	
	/**
	 * Derives every field from i: for i = 2, both names are "2", order count is 4 and capacity is
	 * 20 + 2 * 5 = 30, with status 0 and the current time.
	 */
	public static DistributionEntry newDistributionEntry(int i){
		DistributionEntry entry = new DistributionEntry();
		entry.mStartName = i+"";
		entry.mEndName = i+"";
		entry.mStartTime = System.currentTimeMillis();
		entry.mStatu = 0;
		entry.mRecvOrderCount = i+2;
		entry.mAvaContainer = 20 + i * 5;
		return entry;
	}
}
