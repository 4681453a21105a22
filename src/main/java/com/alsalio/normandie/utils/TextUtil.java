/*
 * Builds styled text for Android views by placing foreground-color and absolute-size spans over
 * character ranges, and formats numbers with grouping separators. The range-based methods take
 * explicit start/end pairs. The varargs overloads concatenate the given pieces, work out each
 * piece's range from the running length, and then hand off to the range-based methods. A separate
 * helper converts sp to pixels for a single-range size span.
 */
package com.alsalio.normandie.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class TextUtil {
    /**
     * 根据字符串和索引范围 修改字符串颜色
     */
    public static CharSequence editTextColor(CharSequence cs, TextColorEntity[] arr) {
        // The builder keeps any spans already on cs, so the combined method can layer size spans
        // over the color spans added earlier.
        SpannableStringBuilder builder = new SpannableStringBuilder(cs);

        for (TextColorEntity t : arr) {
            // Ranges are [start, end) in characters, and an end past the text length makes setSpan
            // throw. EXCLUSIVE_EXCLUSIVE means text inserted later at either edge does not take
            // the color.
            builder.setSpan(new ForegroundColorSpan(t.color), t.start, t.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder.subSequence(0, builder.length());
    }

    /**
     * 根据字符串和索引范围 修改字符串字号大小
     */
    public static CharSequence editTextSize(CharSequence cs, TextSizeEntity[] arr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(cs);

        for (TextSizeEntity t : arr) {
            // The true flag reads size as dp, not pixels, unlike getSpannableString, which
            // converts sp to pixels itself.
            builder.setSpan(new AbsoluteSizeSpan(t.size, true), t.start, t.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder.subSequence(0, builder.length());
    }

    /**
     * 根据字符串和索引范围 同时修改字符串颜色和字号大小
     */
    public static CharSequence editTextSizeAndColor(CharSequence cs, TextColorEntity[] arrColor, TextSizeEntity[] arrSize) {
        // Colors go on first; editTextSize then carries those spans into its new builder and adds
        // the size spans.
        CharSequence c = editTextColor(cs, arrColor);
        return editTextSize(c, arrSize);
    }

    /**
     * 根据字符串和索引范围 修改字符串颜色
     * 提供更加友好接口   要求：textColors.length == texts.length 否则会抛出异常
     */
    public static CharSequence editTextColor(int[] textColors, CharSequence... texts) {
        int l = texts.length;
        if (textColors.length != l) {
            throw new RuntimeException("colors's size must as long as texts's size");
        }

        TextColorEntity[] textColorEntities = new TextColorEntity[l];
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // Each piece's range starts where the previous one ended: texts "ab" and "cde" give [0,2)
        // and [2,5) over "abcde".
        for (int k = 0 ; k < l; k ++) {
            CharSequence cs = texts[k];
            builder.append(cs);

            int len = cs.length();
            TextColorEntity e = new TextColorEntity(textColors[k], i , i + len);
            textColorEntities[k] = e;

            i += len;
        }

        return editTextColor(builder, textColorEntities);
    }

    /**
     * 根据字符串和索引范围 修改字符串字号大小
     * 提供更加友好接口   要求：textSizes.length == texts.length 否则会抛出异常
     */
    public static CharSequence editTextSize(int[] textSizes, CharSequence... texts) {
        int l = texts.length;
        if (textSizes.length != l) {
            throw new RuntimeException("sizes's size must as long as texts's size");
        }

        TextSizeEntity[] textSizeEntities = new TextSizeEntity[l];
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (int k = 0 ; k < l; k ++) {
            CharSequence cs = texts[k];
            builder.append(cs);

            int len = cs.length();
            TextSizeEntity e = new TextSizeEntity(textSizes[k], i, i + len);
            textSizeEntities[k] = e;

            i += len;
        }

        return editTextSize(builder, textSizeEntities);
    }

    /**
     * 根据字符串和索引范围 同时修改字符串颜色和字号大小
     * 提供更加友好接口   要求：textColors.length 与 textSizes.length 均等于 texts.length 否则会抛出异常
     */
    public static CharSequence editTextSizeAndColor(int[] textSizes, int[] textColors, CharSequence... texts) {
        int l = texts.length;
        if (textColors.length != l) {
            throw new RuntimeException("colors's size must as long as texts's size");
        }

        if (textSizes.length != l) {
            throw new RuntimeException("sizes's size must as long as texts's size");
        }

        StringBuilder builder = new StringBuilder();
        TextSizeEntity[] textSizeEntities = new TextSizeEntity[l];
        TextColorEntity[] textColorEntities = new TextColorEntity[l];
        int i = 0;
        for (int k = 0 ; k < l; k ++) {
            CharSequence cs = texts[k];
            // A null piece adds no characters and gets an empty range, so the pieces after it keep
            // correct offsets.
            int len = 0;
            if (null != cs) {
                builder.append(cs);
                len = cs.length();
            }
            TextSizeEntity e = new TextSizeEntity(textSizes[k], i, i + len);
            TextColorEntity c = new TextColorEntity(textColors[k], i, i + len);
            textSizeEntities[k] = e;
            textColorEntities[k] = c;

            i += len;
        }
        return editTextSizeAndColor(builder, textColorEntities, textSizeEntities);
    }

    /**
     * 返回SpannableString
     */
    public static SpannableString getSpannableString(Context context, String text, int start, int end, int sp) {
        SpannableString ss = new SpannableString(text);

        // The sp value is converted to pixels first because AbsoluteSizeSpan without the dip flag
        // takes pixels.
        int size = sp2px(context, sp);
        ss.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    public static int sp2px(Context context, int sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds a positive value to the nearest pixel: 15 sp at
        // scale 1.5 gives 22.5 + 0.5 = 23.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Holds one size and its [start, end) range; the fields are private but TextUtil's methods
     * read them directly, which Java allows for nested classes.
     */
    public static class TextSizeEntity {
        private int size;
        private int start;
        private int end;
        public TextSizeEntity(int s, int st, int ed) {
            size = s;
            start = st;
            end = ed;
        }
    }

    /**
     * The color is the int value that ForegroundColorSpan expects.
     */
    public static class TextColorEntity {
        private int color;
        private int start;
        private int end;
        public TextColorEntity(int c, int st, int ed) {
            color = c;
            start = st;
            end = ed;
        }
    }

    public static String formatTosepara(float data) {
        // Always two decimals with grouping, so 1234.5f becomes "1,234.50"; the separator symbols
        // follow the default locale.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(data);
    }

    public static String formatTosepara(int data) {
        // Grouping with no decimals: 1234567 becomes "1,234,567".
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(data);
    }

}
