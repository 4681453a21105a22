package com.alsalio.android.http.baidumap;

import com.alsalio.android.http.base.BaseHttpGet;
import com.alsalio.android.http.base.BaseHttpRequest;

/**
 * Place search of the Baidu map web service; the reply lists the places found in "results".
 */
public class PlaceSearch extends BaseHttpGet {

    private static final String HOST = "http://api.map.baidu.com";

    private static final String PATH = "/place/v2/search";

    /**
     * Gets HOST + PATH with the parameter's fields as the query string (see Parameter.build).
     */
    public PlaceSearch(QueryParameter parameter) throws IllegalAccessException {
        super(HOST + parameter.build(PATH));
    }

    /**
     * The search text (query) within a region (a city name); output asks for a JSON reply.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String query;
        public String region;
        public String output = "json";
    }
}
