// Stand-in for AMap's geocoding service (com.amap.api.services.geocoder.GeocodeSearch). In place of
// AMap's servers it answers from the made-up PlaceList, on the main thread, with result code 0.
// Reverse geocoding names the nearest place's city and address and lists the places within the radius.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int CODE_SUCCESS = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, reverse(query));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        for (PlaceList.Place place : PlaceList.search(query.getLocationName(), query.getCity())) {
            addresses.add(new GeocodeAddress(place.address, place.city, place.district,
                    new LatLonPoint(place.latitude, place.longitude)));
        }
        final GeocodeResult result = new GeocodeResult(query, addresses);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress reverse(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        List<PlaceList.Place> places = PlaceList.byDistance(point.getLatitude(), point.getLongitude());
        List<PoiItem> pois = new ArrayList<PoiItem>();
        for (PlaceList.Place place : places) {
            if (PlaceList.distance(point.getLatitude(), point.getLongitude(), place) <= query.getRadius()) {
                pois.add(place.toPoiItem());
            }
        }
        PlaceList.Place nearest = places.get(0);
        return new RegeocodeAddress(nearest.city + nearest.address, nearest.city, nearest.cityCode,
                nearest.district, pois);
    }
}
