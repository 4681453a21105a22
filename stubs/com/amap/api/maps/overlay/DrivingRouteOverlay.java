// Stand-in for the driving route overlay of the old AMap 3D map SDK
// (com.amap.api.maps.overlay.DrivingRouteOverlay): puts the start and end markers, and a node marker
// at each waypoint unless hidden, on the stand-in AMap; zoomToSpan fits the camera to the route.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {

    /** Padding around the route when the camera is fitted to it, in pixels. */
    private static final int SPAN_PADDING = 50;

    private final Context context;
    private final AMap map;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<Marker> markers = new ArrayList<Marker>();
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public void addToMap() {
        if (map == null) {
            return;
        }
        if (nodeIconVisible && path != null) {
            List<DriveStep> steps = path.getSteps();
            for (int i = 1; i < steps.size(); i++) {
                LatLonPoint node = steps.get(i).getPolyline().get(0);
                addMarker(node, getDriveBitmapDescriptor());
            }
        }
        if (start != null) {
            addMarker(start, getStartBitmapDescriptor());
        }
        if (end != null) {
            addMarker(end, getEndBitmapDescriptor());
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void zoomToSpan() {
        if (map == null || start == null || end == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(toLatLng(start));
        builder.include(toLatLng(end));
        if (path != null) {
            for (DriveStep step : path.getSteps()) {
                for (LatLonPoint point : step.getPolyline()) {
                    builder.include(toLatLng(point));
                }
            }
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    private void addMarker(LatLonPoint point, BitmapDescriptor icon) {
        markers.add(map.addMarker(new MarkerOptions().position(toLatLng(point)).icon(icon)));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
