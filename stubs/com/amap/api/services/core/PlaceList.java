// Not an AMap class: the small, made-up place list that the search stand-ins (GeocodeSearch,
// PoiSearch, and Baidu's GeoCoder) answer from in place of AMap's servers. Every name, city, code and
// coordinate here is invented.
package com.amap.api.services.core;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceList {

    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String city;
        public final String cityCode;
        public final String district;
        public final double latitude;
        public final double longitude;

        Place(String id, String name, String address, String city, String cityCode, String district,
              double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.cityCode = cityCode;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(latitude, longitude), name, address);
            item.setCityName(city);
            return item;
        }
    }

    private static final List<Place> PLACES = new ArrayList<Place>();

    static {
        add("P001", "Alderford Freight Yard", "12 Quarry Road, North District", "Alderford", "9101", "North District", 31.2041, 121.3170);
        add("P002", "Alderford Central Market", "88 Lantern Street, Old Town", "Alderford", "9101", "Old Town", 31.2315, 121.4620);
        add("P003", "Alderford East Station", "1 Station Square, East Bank", "Alderford", "9101", "East Bank", 31.2208, 121.5381);
        add("P004", "Alderford Harbour Depot", "45 Pier Lane, East Bank", "Alderford", "9101", "East Bank", 31.2540, 121.5902);
        add("P005", "Brightwater Logistics Park", "3 Meadow Way, West District", "Brightwater", "9102", "West District", 30.2462, 120.0813);
        add("P006", "Brightwater Lakeside Mall", "210 Willow Avenue, Lakeside", "Brightwater", "9102", "Lakeside", 30.2597, 120.1604);
        add("P007", "Brightwater South Warehouse", "77 Furnace Road, South District", "Brightwater", "9102", "South District", 30.1873, 120.1958);
        add("P008", "Copperdale Steel Works", "9 Foundry Road, Iron District", "Copperdale", "9103", "Iron District", 32.0431, 118.7385);
        add("P009", "Copperdale Grain Exchange", "160 Harvest Street, Centre", "Copperdale", "9103", "Centre", 32.0603, 118.7969);
        add("P010", "Copperdale Airport Cargo", "2 Runway Road, Airport District", "Copperdale", "9103", "Airport District", 31.7420, 118.8620);
    }

    private PlaceList() {
    }

    private static void add(String id, String name, String address, String city, String cityCode, String district,
                            double latitude, double longitude) {
        PLACES.add(new Place(id, name, address, city, cityCode, district, latitude, longitude));
    }

    /**
     * Places whose name or address holds the keyword (case-insensitive) in the given city, which may
     * be a city name or code; an empty city means anywhere.
     */
    public static List<Place> search(String keyword, String city) {
        List<Place> result = new ArrayList<Place>();
        if (keyword == null || keyword.trim().length() == 0) {
            return result;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (Place place : PLACES) {
            if (!inCity(place, city)) {
                continue;
            }
            if (place.name.toLowerCase(Locale.ROOT).contains(key)
                    || place.address.toLowerCase(Locale.ROOT).contains(key)) {
                result.add(place);
            }
        }
        return result;
    }

    /** All places sorted by distance from the point, nearest first. */
    public static List<Place> byDistance(final double latitude, final double longitude) {
        List<Place> result = new ArrayList<Place>(PLACES);
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(distance(latitude, longitude, a), distance(latitude, longitude, b));
            }
        });
        return result;
    }

    public static float distance(double latitude, double longitude, Place place) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, place.latitude, place.longitude, result);
        return result[0];
    }

    private static boolean inCity(Place place, String city) {
        if (city == null || city.trim().length() == 0) {
            return true;
        }
        String c = city.trim();
        return c.equalsIgnoreCase(place.city) || c.equals(place.cityCode);
    }
}
