package com.alsalio.normandie.ui.convenientbanner;

/**
 * 
 * 用来创建holder的接口
 * 
 * 
 */
public interface CBViewHolderCreator<Holder> {
	
	/**
	 * 创建ViewHolder
	 */
	public Holder createHolder();

}
