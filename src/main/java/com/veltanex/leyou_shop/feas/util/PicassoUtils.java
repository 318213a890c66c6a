package com.veltanex.leyou_shop.feas.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads network pictures into image views with Picasso.
 */
public class PicassoUtils {

    private static Picasso picasso;

    private PicassoUtils() {
    }

    public static void loadImg(String url, ImageView imageView) {
        load(imageView.getContext(), url).into(imageView);
    }

    /** With placeholderResId shown while loading and when the picture can't be had. */
    public static void loadImg(String url, ImageView imageView, int placeholderResId) {
        load(imageView.getContext(), url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    /** Scaled (down only) to the screen width, keeping the picture's proportions. */
    public static void loadImgMaxWidth(String url, ImageView imageView) {
        int maxWidth = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
        load(imageView.getContext(), url).resize(maxWidth, 0).onlyScaleDown().into(imageView);
    }

    private static RequestCreator load(Context context, String url) {
        // Picasso refuses an empty path; no url just shows the placeholder
        return picasso(context).load(TextUtils.isEmpty(url) ? null : url);
    }

    private static synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
