/*
 * Hosts an AMap MapView inside a fragment that inflates its view once and hands the same view back
 * on later onCreateView calls. It forwards the fragment's lifecycle calls to the map. Once the map
 * reports it has loaded, it calls the subclass hook setupMapView. setCenterList moves the camera
 * to show either one point or all of the given points.
 */
package com.alsalio.android.user.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.alsalio.android.user.R;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.normandie.AbsApplication;
import com.umbra.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailMapFragment extends BaseFragment {

	protected MapView mapView;

	/**
	 * Cached root view. Keeping it means a recreated fragment view reuses the same MapView instead
	 * of building a new map.
	 */
	private View mView;

	protected AMap amap;

	protected Handler handler = new Handler();

	protected List<KDLocationEntity> locationEntitie = new ArrayList<KDLocationEntity>();

	@Override
	public View onCreateView (LayoutInflater layoutInflater, ViewGroup viewGroup,
								 Bundle bundle) {
		// On reuse, the cached view is detached from its previous parent, because a view can
		// belong to only one parent. Without this, returning it would fail when it is added again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			mapView.requestLayout();
		} else {
			mView = layoutInflater.inflate(R.layout.detail_layout_map, null);
			mapView = ( MapView ) mView.findViewById(R.id.bmapView);
			if (amap == null) {
				amap = mapView.getMap();
			}
			// Only the first inflation passes the bundle to the map's onCreate. The reuse path
			// skips this call.
			mapView.onCreate(bundle);
		}
		return mView;
	}

	@Override
	public void onStart () {
		super.onStart();
		// Registered in onStart, so setupMapView runs only after the map signals it has finished
		// loading. amap comes from onCreateView, which runs earlier.
		amap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded () {
				setupMapView();
			}
		});
	}

	/**
	 * 在子类当中重写这个方法，暂时不做任何实际的事情
	 */
	@SuppressWarnings ({"WeakerAccess", "EmptyMethod"})
	protected void setupMapView () {
	}

	@Override
	public void onResume () {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onStop () {
		super.onStop();
		if (mapView != null) {
			// The map is paused when the fragment stops and resumed again in onResume.
			mapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}


	/**
	 * 重要方法  调整地图屏幕
	 *
	 * @param locationEntity
	 */
	protected void setCenterList (List<LatLng> locationEntity) {
		// A null or empty list leaves the camera unchanged.
		if (locationEntity != null) {
			int size = locationEntity.size();
			// With two or more points, the camera fits a bounding box around all of them with a 60
			// dp margin converted to pixels. For example, three cities are shown together inside
			// the padded box.
			if (locationEntity.size() > 1) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				LatLng temp;
				for (int i = 0; i < size; i++) {
					temp = locationEntity.get(i);
					builder.include(temp);
				}
				LatLngBounds bounds = builder.build();
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, DensityUtil.dip2px(AbsApplication.app, 60));
				if (amap != null) {
					amap.moveCamera(cameraUpdate);
				}
			} else if (size == 1) {
				LatLng temp = locationEntity.get(0);
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(temp);
				if (amap != null) {
					amap.moveCamera(cameraUpdate);
				}
			}
		}
	}
}
