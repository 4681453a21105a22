package com.alsalio.android.user.util;

/**
 * 拼音首字母
 */
public class Pinyin4jUtil {

    /**
     * 每个字的拼音首字母，如"北京"得到"bj"；非汉字原样保留
     */
    public static String converterToFirstSpell(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String pinyin = PinyinUtil.toPinyin(text.substring(i, i + 1)).trim();
            if (pinyin.length() > 0) {
                sb.append(pinyin.charAt(0));
            }
        }
        return sb.toString();
    }

}
