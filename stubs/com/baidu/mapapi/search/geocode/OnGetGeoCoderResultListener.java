// Stand-in for Baidu's geocoder listener (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener), reverse geocoding only.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
