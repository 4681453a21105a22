/*
 * Shows an order's addresses on an AMap map together with the driver's current location. init
 * collects AddressEntity extras whose bundle keys are integer strings and orders them by numeric
 * key, and initView closes the screen when fewer than two are found. Once the map has loaded,
 * markers are added for the driver and for each address with a location, and setCenterList fits
 * the camera to all of them. onDriveRouteSearched draws the first driving path of a route result
 * with custom start and end icons.
 */
package com.alsalio.driver.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.alsalio.android.user.activity.map.BaiduMapActivity;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.driver.R;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.DensityUtil;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderMapActivity extends BaiduMapActivity {

	/**
	 * Filled by init in ascending key order; index 0 is treated as the start point and the last
	 * index as the end point.
	 */
	private List<AddressEntity> addressEntities = new ArrayList<AddressEntity>();
	
	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		List<Integer> keys = new ArrayList<Integer>();
		// Only keys that pass ValidateUtil.validateInteger are kept, so other extras in the same
		// bundle are ignored.
		for(String key : bundle.keySet()){
			if(key != null){
				if (ValidateUtil.validateInteger(key)) {
					keys.add(Integer.valueOf(key));
				}
			}
		}
		// Sorts numerically rather than as strings, so keys "1", "2", "10" stay in that order
		// instead of "1", "10", "2"; a null would sort first.
		Collections.sort(keys, new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return lhs == null ?  rhs == null ? 0 : -1 : rhs == null ? 1 : lhs.intValue() - rhs.intValue();
			}
		});

		for(Integer key : keys){
			Object o = bundle.get(String.valueOf(key));
			// A numeric key holding another type is skipped, which shifts later addresses down one
			// index in the list.
			if(o instanceof AddressEntity){
				this.addressEntities.add((AddressEntity)o);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				// The location is read once, at map load; if it is null no markers are added and
				// the camera is not moved.
				KDLocationEntity kdLocationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
				if(kdLocationEntity != null){
					List<LatLng> list=new ArrayList<LatLng>();
					LatLng point = new LatLng(kdLocationEntity.lat, kdLocationEntity.lng);
					MarkerOptions ooBitmap = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_icon));
					aMap.addMarker(ooBitmap);
					list.add(point);
					// i counts every entry, including ones with no location, so the end icon goes
					// only to the last entry and only if it has a location. With three addresses,
					// indexes 0 and 1 get the load icon and index 2 the unload icon.
					for(int i=0; i<addressEntities.size(); i++){
						AddressEntity addressEntity = addressEntities.get(i);
						if(addressEntity != null){
							KDLocationEntity kdLocationEntity1 = addressEntity.getLocation();
							MarkerOptions oos;
							if(kdLocationEntity1 != null){
								LatLng latLng = new LatLng(kdLocationEntity1.lat,kdLocationEntity1.lng);
								list.add(latLng);
								if(i==0){  //起始点
									oos = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_load_icon));
								}else if(i==addressEntities.size()-1){  //终点
									oos = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_unload_cion));
								}else{
									oos = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_load_icon));
								}
								aMap.addMarker(oos);
							}
						}

					}
					// The list holds the driver point first, then each located address, so the
					// camera frame includes the driver.
					setCenterList(list);
				}else{
					showTips("无法获取经纬度信息");
				}
			}
		});
		
	}
	
	@Override
	protected void initView() {
		// With fewer than two addresses the screen closes; setTitle still runs because finish()
		// does not return early.
		if(addressEntities == null || addressEntities.size() < 2){
			showTips("地址信息不能少于两个");
			finish();
		}
		setTitle("地图");
	}
	
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Only a result code of 0 with at least one path draws anything, and only the first path
		// is used.
		if (rCode == 0) {  
			if(result != null && result.getPaths() != null && result.getPaths().size() > 0){
				DrivePath drivePath = result.getPaths().get(0);
				// Overrides the overlay's start and end icons with green and red points.
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, result.getStartPos(), result.getTargetPos()){

					@Override
					public BitmapDescriptor getEndBitmapDescriptor() {
						return BitmapDescriptorFactory.fromResource(R.drawable.red_middle_point);
					}

					@Override
					public BitmapDescriptor getStartBitmapDescriptor() {
						BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.green_middle_point);
						return bitmapDescriptor;
					}
				};
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
				drivingRouteOverlay.addToMap();
			}
		}
	}

 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With two or more points, builds bounds enclosing all of them and moves the camera with 60 dp
	 * of padding converted to pixels; a single point is centred instead, and a null or empty list
	 * leaves the camera as it is.
	 */
	protected void setCenterList(List<LatLng> list) {
		if (list != null) {
			int len = list.size();
			if (list.size() > 1) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				for (int i = 0; i < len; i++) {
					LatLng temp = list.get(i);
					builder.include(temp);
				}

				LatLngBounds bounds = builder.build(); // 对角线上的两个点
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, DensityUtil.dip2px(AbsApplication.app, 60));
				if (aMap != null) {
					aMap.moveCamera(cameraUpdate);
				}
			} else if (len == 1) {
				LatLng temp = list.get(0);
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(temp);
				if (aMap != null) {
					aMap.moveCamera(cameraUpdate);
				}
			}
		}
	}

}
