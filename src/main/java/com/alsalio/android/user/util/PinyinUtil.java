package com.alsalio.android.user.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调）
 */
public class PinyinUtil {

    private static Transliterator transliterator;

    static synchronized String toPinyin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text);
    }

    /**
     * 城市名的全拼，如"北京"得到"beijing"
     */
    public static String getCityPinyin(String cityName) {
        if (cityName == null) {
            return null;
        }
        return toPinyin(cityName).replace(" ", "");
    }

    /**
     * 第一个字的拼音首字母（大写），没有时为null
     */
    public static Character getFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        String pinyin = toPinyin(text.substring(0, 1));
        if (pinyin.length() == 0) {
            return null;
        }
        char letter = Character.toUpperCase(pinyin.charAt(0));
        return (letter >= 'A' && letter <= 'Z') ? letter : null;
    }

}
