/*
 * Wraps the AMap geocoder so a caller can run forward lookups (address to coordinates) and reverse
 * lookups (coordinates to address), then receive the results through the listener it passed in.
 * The constructor builds one GeocodeSearch and registers this object as its listener, so both
 * query methods share it and every result comes here first. Each callback passes the result on
 * only if the listener from getUmbraListener() implements OnGeocodeSearchListener.
 */
package com.alsalio.android.user.activity.map.util;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alsalio.normandie.AbsApplication;
import com.umbra.common.bridge.helper.UmbraAsynStub;
import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * Function	: 高德地图 地址编码与逆地址编码模块的包装类
 */
public class GeocodeSearchImpl extends UmbraAsynStub implements GeocodeSearch.OnGeocodeSearchListener {

    private GeocodeSearch geocoderSearch;

    public GeocodeSearchImpl(IUmbraListener target) {
        super(target);
        init();
    }

    /**
     * Runs from the constructor, so the field is set before any query method can be called.
     */
    private void init() {
        geocoderSearch = new GeocodeSearch(AbsApplication.app);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    public void getFromLocationAsyn(RegeocodeQuery regeocodeQuery) {
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    public void getFromLocationNameAsyn(GeocodeQuery geocodeQuery) {
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    private GeocodeSearch.OnGeocodeSearchListener getGeocodeListener() {
        IUmbraListener listener = getUmbraListener();
        // Returns null when there is no listener or the listener doesn't implement the geocoder
        // interface; the callbacks then drop the result.
        if (listener == null || !(listener instanceof GeocodeSearch.OnGeocodeSearchListener)) {
            return null;
        }
        return (GeocodeSearch.OnGeocodeSearchListener) listener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        GeocodeSearch.OnGeocodeSearchListener geocodeListener = getGeocodeListener();
        if (geocodeListener != null){
            geocodeListener.onRegeocodeSearched(regeocodeResult, i);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        GeocodeSearch.OnGeocodeSearchListener geocodeListener = getGeocodeListener();
        if (geocodeListener != null){
            geocodeListener.onGeocodeSearched(geocodeResult, i);
        }
    }
}
