/*
 * Builds a two-part title and sets it on the given TextView: the first string sits in a red
 * rounded badge with white text, and the second follows after a space, each at its own text size.
 */
package com.veltanex.leyou_shop.feas.custom_view.rich_text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class TitleTipUtils {

    // 标题温馨提示工具
    public static void titleTipUtils(Context context, TextView tv, String one, String two, float oneSize, int twoSize, int radio) {
        SpannableStringBuilder builder = new SpannableStringBuilder(one + " " + two);
        // badge
        RadiusBackgroundSpan span = new RadiusBackgroundSpan(context.getResources().getColor(R.color.tv_red), context.getResources().getColor(R.color.common_white), radio, (int) spToPixels(context, twoSize) + 6);
        // The badge covers only the first string. Its box is the second size in pixels plus 6, so
        // it stands taller than that text.
        builder.setSpan(span, 0, one.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // text size
        int len = one.length();
        AbsoluteSizeSpan absSpan = new AbsoluteSizeSpan((int) spToPixels(context, oneSize));
        builder.setSpan(absSpan, 0, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        absSpan = new AbsoluteSizeSpan((int) spToPixels(context, twoSize));
        // This range starts at the space, so the separator takes the second size.
        builder.setSpan(absSpan, len, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // set Text
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(builder);
        tv.setText(spanBuilder);
    }

    public static float spToPixels(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Converts sp to pixels with the font-scaled density, e.g. 14sp at 3.0 gives 42.
        return sp * scaledDensity;
    }
}
