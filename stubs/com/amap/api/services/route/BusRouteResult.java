// Stand-in for AMap's bus route result (com.amap.api.services.route.BusRouteResult): a type in the listener only, never produced.
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {

    BusRouteResult() {
        super(null, null);
    }
}
