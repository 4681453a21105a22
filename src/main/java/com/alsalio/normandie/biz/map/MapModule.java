/*
 * Entry point for map features. Driver-location and driver-path queries go to HTTP request
 * objects. Route distance requests built from ordered point lists, reverse geocoding and keyword
 * POI search go to helper classes. Every method returns nothing, and results reach the passed
 * listener asynchronously. The login and logout hooks only write a log line.
 */
package com.alsalio.normandie.biz.map;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.route.RouteSearch;
import com.alsalio.android.user.activity.map.util.GeocodeSearchImpl;
import com.alsalio.android.user.activity.map.util.PoiSearchImpl;
import com.alsalio.android.user.activity.map.util.RouteSearchImpl;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.network.impl.wapi.map.DriverLocationImpl;
import com.alsalio.normandie.network.impl.wapi.map.DriverPathImpl;
import com.umbra.common.bridge.listener.IUmbraListener;

import java.util.ArrayList;
import java.util.List;

public class MapModule extends BaseModule{
	private static final String TAG = "MapModule";

	@Override
	public void becomeActive() {

	}


	@Override
	public void becomeUnActive() {

	}

	/**
	 * 用户登入
	 */
	@Override
	public void becomeLogin() {
		LogManager.getInstance().println(TAG, "用户登录");
	}

	/**
	 * 用户登出
	 */
	@Override
	public void becomLoginOut() {
		LogManager.getInstance().println(TAG, "用户登出");
	}

	/**
	 * 获取司机的实时位置
	 * @param orderid 当前所分配到的订单id
	 * @param reqId
	 * @param listener
	 */
	public void  getDriverLocation(String orderid,int reqId,final IUmbraListener listener){
		// Builds a request bound to the listener, sets the order id and submits it under reqId.
		// The reply arrives only through the listener.
		new DriverLocationImpl(listener).setOrderid(orderid).submit(reqId);
	}

	/**
	 * Needs at least two addresses, and a null list or fewer than two does nothing, so the
	 * listener is never called. The first entry is the start, the last is the end, and those in
	 * between become waypoints in order. For example, A, B, C, D routes from A to D via B and C.
	 * Each getLocation() must be non-null.
	 */
	public void calculateDistaceByAddress(List<AddressEntity> addrList, BaseActivityNoTitle listener){
		int addrListSize = addrList == null ? 0 : addrList.size();
		if (addrListSize>=2){
			KDLocationEntity startKDLocationEntity = addrList.get(0).getLocation();
			KDLocationEntity endKDLocationEntity = addrList.get(addrListSize-1).getLocation();
			LatLonPoint startLatLonPoint = new LatLonPoint(startKDLocationEntity.lat,startKDLocationEntity.lng);
			LatLonPoint endLatLonPoint = new LatLonPoint(endKDLocationEntity.lat,endKDLocationEntity.lng);
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint,endLatLonPoint);
			List<LatLonPoint> passedByPoints = null;
			// With exactly two entries, passedByPoints stays null and the route is direct with no
			// waypoints.
			if(addrListSize>2){
				passedByPoints = new ArrayList<>();
				for(int i=1;i<addrListSize-1;i++){
					KDLocationEntity passedByKDLocationEntity =  addrList.get(i).getLocation();
					LatLonPoint passedByLatLonPoint = new LatLonPoint(passedByKDLocationEntity.lat, passedByKDLocationEntity.lng);
					passedByPoints.add(passedByLatLonPoint);
				}
			}
			new RouteSearchImpl(listener).start(fromAndTo, passedByPoints);
		}
	}

	/**
	 * Same route building as calculateDistaceByAddress, but the list holds location entities
	 * directly and any IUmbraListener receives the result.
	 */
	public void calculateDistaceByLocEntry(List<KDLocationEntity> addrList,IUmbraListener listener){
		int addrListSize = addrList == null ? 0 : addrList.size();
		if (addrListSize>=2){
			KDLocationEntity startKDLocationEntity = addrList.get(0);
			KDLocationEntity endKDLocationEntity = addrList.get(addrListSize-1);
			LatLonPoint startLatLonPoint = new LatLonPoint(startKDLocationEntity.lat,startKDLocationEntity.lng);
			LatLonPoint endLatLonPoint = new LatLonPoint(endKDLocationEntity.lat,endKDLocationEntity.lng);
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint,endLatLonPoint);
			List<LatLonPoint> passedByPoints = null;
			if(addrListSize>2){
				passedByPoints = new ArrayList<>();
				for(int i=1;i<addrListSize-1;i++){
					KDLocationEntity passedByKDLocationEntity =  addrList.get(i);
					LatLonPoint passedByLatLonPoint = new LatLonPoint(passedByKDLocationEntity.lat, passedByKDLocationEntity.lng);
					passedByPoints.add(passedByLatLonPoint);
				}
			}
			new RouteSearchImpl(listener).start(fromAndTo, passedByPoints);
		}
	}

	/**
	 * Identical logic to calculateDistaceByLocEntry: the first and last entries are the endpoints
	 * and the middle entries are ordered waypoints. Fewer than two entries does nothing.
	 */
	public void calculateDistaceByKDLatlngEntry(List<KDLocationEntity> addrList,IUmbraListener listener){
		int addrListSize = addrList == null ? 0 : addrList.size();
		if (addrListSize>=2){
			KDLocationEntity startKDLocationEntity = addrList.get(0);
			KDLocationEntity endKDLocationEntity = addrList.get(addrListSize-1);
			LatLonPoint startLatLonPoint = new LatLonPoint(startKDLocationEntity.lat,startKDLocationEntity.lng);
			LatLonPoint endLatLonPoint = new LatLonPoint(endKDLocationEntity.lat,endKDLocationEntity.lng);
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint,endLatLonPoint);
			List<LatLonPoint> passedByPoints = null;
			if(addrListSize>2){
				passedByPoints = new ArrayList<>();
				for(int i=1;i<addrListSize-1;i++){
					KDLocationEntity passedByKDLocationEntity =  addrList.get(i);
					LatLonPoint passedByLatLonPoint = new LatLonPoint(passedByKDLocationEntity.lat, passedByKDLocationEntity.lng);
					passedByPoints.add(passedByLatLonPoint);
				}
			}
			new RouteSearchImpl(listener).start(fromAndTo, passedByPoints);
		}
	}

	/**
	 * 异步地址解析接口，将经纬度坐标解析为地址信息。
	 * @param latlonPoint 经纬度坐标点信息
	 * @param radius 指定半径范围检索, 如250m, 单位为米
	 * @param listener
	 */

	public void getFromLocationAsyn(LatLonPoint latlonPoint, float radius, BaseActivityNoTitle listener){
		// The radius is in metres around the point. The third argument tells the query which
		// coordinate system latlonPoint is expressed in.
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latlonPoint, radius,"autonavi");
		new GeocodeSearchImpl(listener).getFromLocationAsyn(regeocodeQuery);
	}

	/**
	 * 根据用户输入的关键字，根据城市进行poi搜索
	 * @param keyWord 关键字
	 * @param cityCode city_code 如果关键字涉及到地域信息建议带上
	 * @param listener
	 */
	public void searchPoi(String keyWord, String cityCode, IUmbraListener<Object> listener){
		// Passes the keyword and city code straight to the POI helper. Results go to the listener.
		new PoiSearchImpl(listener).query(keyWord, cityCode);
	}


	public void getDriverPath(int limit,String orderid,int reqId,final IUmbraListener listener){
		// The order id and the limit are set together before submitting under reqId. The path
		// result goes to the listener.
		new DriverPathImpl(listener).setOrderidAndLimit(orderid, limit).submit(reqId);
	}

}
