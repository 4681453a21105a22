// Stand-in for AMap's map initialiser (com.amap.api.maps.MapsInitializer): the offline map directory setting.
package com.amap.api.maps;

public final class MapsInitializer {

    public static String sdcardDir = "";

    private MapsInitializer() {
    }
}
