// Stand-in for AMap's map view (com.amap.api.maps.MapView). The real one renders through native GL;
// this is a plain View holding the stand-in AMap, which is "loaded" on the main thread after onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final AMap map = new AMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            map.onLoaded();
        }
    };

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        mainHandler.post(loadTask);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mainHandler.removeCallbacks(loadTask);
        map.clear();
    }
}
