// Stand-in for AMap's walking route result (com.amap.api.services.route.WalkRouteResult): a type in the listener only, never produced.
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult {

    WalkRouteResult() {
        super(null, null);
    }
}
