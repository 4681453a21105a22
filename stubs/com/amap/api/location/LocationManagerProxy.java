// Stand-in for the old AMap location API's geofence part (com.amap.api.location.LocationManagerProxy).
// Fences are kept here; each time a run moves the device (AMapLocationClient.setDeviceLocation), a
// fence whose circle the device enters or leaves fires its PendingIntent with extra "status" 1 (in) or 0 (out).
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static LocationManagerProxy instance;

    private final Context context;
    private final List<Fence> fences = new ArrayList<Fence>();

    private static class Fence {
        double latitude;
        double longitude;
        float radius;
        long expireAt;
        PendingIntent intent;
        Boolean inside;
    }

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    /**
     * @param expiration lifetime in ms, -1 for no expiry
     */
    public void addGeoFenceAlert(double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
        Fence fence = new Fence();
        fence.latitude = latitude;
        fence.longitude = longitude;
        fence.radius = radius;
        fence.expireAt = expiration < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + expiration;
        fence.intent = intent;
        synchronized (fences) {
            fences.add(fence);
        }
        AMapLocation fix = AMapLocationClient.currentFix(false);
        if (fix.getErrorCode() == 0) {
            check(fix);
        }
    }

    public void removeGeoFenceAlert(PendingIntent intent) {
        synchronized (fences) {
            for (int i = fences.size() - 1; i >= 0; i--) {
                if (fences.get(i).intent.equals(intent)) {
                    fences.remove(i);
                }
            }
        }
    }

    static void onDeviceLocation(AMapLocation location) {
        LocationManagerProxy proxy;
        synchronized (LocationManagerProxy.class) {
            proxy = instance;
        }
        if (proxy != null && location != null && location.getErrorCode() == 0) {
            proxy.check(location);
        }
    }

    private void check(AMapLocation location) {
        List<Fence> fired = new ArrayList<Fence>();
        long now = System.currentTimeMillis();
        synchronized (fences) {
            for (int i = fences.size() - 1; i >= 0; i--) {
                Fence fence = fences.get(i);
                if (fence.expireAt < now) {
                    fences.remove(i);
                    continue;
                }
                float[] distance = new float[1];
                android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        fence.latitude, fence.longitude, distance);
                boolean inside = distance[0] <= fence.radius;
                // The first position only arms the fence: it fires when found inside, not when outside.
                if (fence.inside == null ? inside : fence.inside != inside) {
                    fired.add(fence);
                }
                fence.inside = inside;
            }
        }
        for (Fence fence : fired) {
            Intent fillIn = new Intent();
            fillIn.putExtra("status", fence.inside ? 1 : 0);
            try {
                fence.intent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                removeGeoFenceAlert(fence.intent);
            }
        }
    }
}
