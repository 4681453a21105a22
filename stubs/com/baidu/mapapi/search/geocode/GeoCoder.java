// Stand-in for Baidu's geocoder (com.baidu.mapapi.search.geocode.GeoCoder). In place of Baidu's servers
// it names the nearest place of the made-up PlaceList (shared with the AMap stand-in), on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        PlaceList.Place nearest = PlaceList.byDistance(option.location.latitude, option.location.longitude).get(0);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.city + nearest.address, option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
