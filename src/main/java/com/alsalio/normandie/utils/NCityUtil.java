/*
 * Maps a numeric input code to the code field of the matching entry in a JSON array read from the
 * assets file citycode. The last successful lookup is remembered, so repeating the same query
 * skips reading and parsing the file.
 */
package com.alsalio.normandie.utils;

import android.content.Context;

import com.alsalio.normandie.AbsApplication;
import com.umbra.common.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市编码 转换工具
 */
public class NCityUtil {

    private static final String FIELD_CODE = "code";
    private static final String FIELD_AMAPCODE = "amapcode";
    private static final String FIELD_PROVINCE = "province";
    private static final String FIELD_CITY = "city";
    /**
     * One-entry cache: index 0 holds the last matched input code and index 1 its result, and a 0
     * in index 1 means nothing is cached yet.
     */
    private static final int[] CODE_MAPPING = {0, 0};

    private NCityUtil() {
    }

    public static String getBaiduCityCode(String amapcodeStr) {
        Context context = AbsApplication.app.getApplicationContext();
        // A null or non-numeric input throws NumberFormatException here, before the cache or the
        // file is touched.
        int amapcode = Integer.parseInt(amapcodeStr);
        // 与上次查询的编码相同则直接返回缓存结果
        if (CODE_MAPPING[0] == amapcode && CODE_MAPPING[1] != 0) {
            return Integer.toString(CODE_MAPPING[1]);
        }
        InputStream ins = null;
        try {
            // 从 assets 中的 citycode 读取映射表
            ins = context.getAssets().open("citycode");
            byte[] data = IOUtil.toByteArray(ins);
            JSONArray array = new JSONArray(new String(data, "utf-8"));
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                // Entries are scanned in file order and the first match wins; it is stored in the
                // cache before being returned.
                if (amapcode == Integer.parseInt(object.getString(FIELD_AMAPCODE))) {
                    CODE_MAPPING[0] = amapcode;
                    CODE_MAPPING[1] = Integer.parseInt(object.getString(FIELD_CODE));
                    return Integer.toString(CODE_MAPPING[1]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(ins);
        }
        // Reached when no entry matches or when reading or parsing fails, so callers get null in
        // both cases.
        return null;
    }

}
