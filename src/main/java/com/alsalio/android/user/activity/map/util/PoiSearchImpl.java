/*
 * Runs an AMap keyword POI search within a city and relays the result to the caller's listener.
 * query() builds a new PoiSearch on every call with this object as its listener. onPoiSearched
 * forwards the result only when the listener from getUmbraListener() implements
 * OnPoiSearchListener.
 */
package com.alsalio.android.user.activity.map.util;

import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alsalio.normandie.AbsApplication;
import com.umbra.common.bridge.helper.UmbraAsynStub;
import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * Function	: poi 检索
 */
public class PoiSearchImpl extends UmbraAsynStub implements PoiSearch.OnPoiSearchListener {

    public PoiSearchImpl(IUmbraListener target) {
        super(target);
        init();
    }

    private void init() {
    }

    public void query(String keyWord, String city) {
        try {
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", city);
            query.setPageSize(10);
            PoiSearch poiSearch = new PoiSearch(AbsApplication.app, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        IUmbraListener<Object> listener = getUmbraListener();
        if (listener != null && listener instanceof  PoiSearch.OnPoiSearchListener){
            ((PoiSearch.OnPoiSearchListener)listener).onPoiSearched(poiResult, i);
        }
    }
}
