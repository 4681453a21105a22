package com.alsalio.normandie.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours parts of a text.
 */
public final class TextHighlighter {

    private TextHighlighter() {
    }

    /**
     * The characters [start, end) of the text get the colour.
     */
    public static class HighlightRange {
        public final int color;
        public final int start;
        public final int end;

        public HighlightRange(int color, int start, int end) {
            this.color = color;
            this.start = start;
            this.end = end;
        }
    }

    public static CharSequence highlight(String text, HighlightRange[] ranges) {
        SpannableString spannable = new SpannableString(text);
        if (ranges != null) {
            for (HighlightRange range : ranges) {
                int start = Math.max(0, range.start);
                int end = Math.min(text.length(), range.end);
                if (start < end) {
                    spannable.setSpan(new ForegroundColorSpan(range.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
