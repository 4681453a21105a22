// Stand-in for AMap's icon factory (com.amap.api.maps.model.BitmapDescriptorFactory).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /** The map's own pin (no app resource). */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0);
    }
}
