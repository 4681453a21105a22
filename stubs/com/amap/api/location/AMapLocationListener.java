// Stand-in for AMap's location SDK listener (com.amap.api.location.AMapLocationListener): receives the fixes a stand-in client reports.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
