/*
 * Sends one TMS gateway request that carries two queries, a province list and a city lookup. Each
 * query class holds its API, method and result class in a TMSApi annotation. Provice, Provinces
 * and Provinces2 are plain field holders for results.
 */
package com.alsalio.normandie.network.impl.tms;

import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.service.user.api.entities.Driver;
import com.umbra.common.bridge.listener.IUmbraListener;

import java.util.List;

public class ProvincesImpl {

	public static void test(IUmbraListener<Object> listener,int requestId) {
		String url = "http://192.168.6.81:8080/odin/servlet/gate/single";
		
		// Both query objects go in one call and are submitted under the caller's requestId, so the
		// listener can tell which request answered.
		new TMSAsynModelmpl(listener, url)
		.setParameter(new ProvincesRequest(), new CityRequest())
		.submit(requestId);
		
	}

	/**
	 * The province query has no fields of its own; the annotation alone says what to call and
	 * which class to map the results to.
	 */
	@TMSApi(api="TMSRegionAPI",method="getProvinces",clazz=Provice.class,items="api.list")
	public static class ProvincesRequest implements TMSRequest{
		
	}
	
	@TMSApi(api="TMSRegionAPI",method="getCity",clazz=Provice.class)
	public static class CityRequest implements TMSRequest{
		String cityId="56";
	}
	
	public static class Provice{
		
		 int id;
		 int parentId;//父级id
		 String name;//地市名称
		 String namePY;//拼音
		 int sort;//序号
		 String nameFL;//省市名称（带有省市自治区）
		 int type;
	}
	
	public static class Provinces{
		 int total;
		 List<Provice> items;
	}
	
	public static class Provinces2{
		 int total;
		 List<Driver> items;
	}
	
}
