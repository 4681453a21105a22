// Stand-in for AMap's map controller (com.amap.api.maps.AMap). The map is a renderer: nothing is
// drawn; the markers added and the camera moves are recorded, and the listeners hear of them as the SDK tells them.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** Zoom level of a freshly shown map, and the widest zoom the bounds fitting goes to. */
    private static final float DEFAULT_ZOOM = 10f;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM);
    private boolean myLocationEnabled;
    private boolean loaded;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Called by MapView once the map is shown. */
    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    private void applyCamera(CameraUpdate update) {
        float zoom = cameraPosition.zoom;
        if (update.zoom != null) {
            zoom = update.zoom;
        } else if (update.bounds != null) {
            zoom = fitZoom(update.bounds);
        }
        cameraPosition = new CameraPosition(update.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /** Web-mercator zoom at which the bounds' larger span fills 256-pixel tiles once. */
    private static float fitZoom(LatLngBounds bounds) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        if (span <= 0) {
            return MAX_ZOOM;
        }
        return (float) Math.floor(Math.log(360.0 / span) / Math.log(2));
    }
}
