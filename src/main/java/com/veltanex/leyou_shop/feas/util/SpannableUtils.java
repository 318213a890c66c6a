/*
 * Colours every number in a text red by matching runs of digits with an optional decimal part and
 * putting a span over each match.
 */
package com.veltanex.leyou_shop.feas.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableUtils {

    /**
     * A sign or thousands separator is not part of a match, so "-1,250.50" colours 1 and 250.50.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private SpannableUtils() {
    }

    /** The text with every number (amounts, counts) shown in red; null gives an empty text. */
    public static SpannableString setNumColor(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = NUMBER.matcher(spannable);
        while (matcher.find()) {
            // Exclusive-exclusive spans don't grow over text inserted at their edges.
            spannable.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
