// Stand-in for AMap's marker icon (com.amap.api.maps.model.BitmapDescriptor): only the resource it names is kept, nothing is drawn.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
