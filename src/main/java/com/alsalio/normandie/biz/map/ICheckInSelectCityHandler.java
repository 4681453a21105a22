/*
 * Callback pair: a boolean same-city answer on success, or an error message through onException.
 */
package com.alsalio.normandie.biz.map;

/**
 * 判断当前选择的城市与当前所处的城市是否处于同一个城市
 */
public interface ICheckInSelectCityHandler {
	/**
	 * 成功回调
	 * @param isInSameCity 当前选择的城市与当前所处城市处于同一个城市为true，不处于同一个城市为false
	 */
	public void onInSamceCity(boolean isInSameCity);
	public void onException(String errorMsg);
}
