package com.alsalio.normandie.utils;

/*
 * 友盟统计分析在线参数配置key定义
 */
public class UmengOnlineParam {

	/** 强制更新版本 */
	public static final String	FORCE_UPDATE = "forceUpdate";
}
