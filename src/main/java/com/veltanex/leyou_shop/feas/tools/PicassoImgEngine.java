/*
 * Bridges the image-browser library's ImageEngine to Picasso. A non-empty URL that contains the
 * app's package name loads directly into the view and leaves the progress view alone. Any other
 * non-empty URL loads through a Target, which shows progressView while preparing and hides it on
 * success or failure. A null or empty URL loads nothing.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.maning.imagebrowserlibrary.ImageEngine;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImgEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View progressView) {
        // URLs carrying the package name, such as this app's own provider or file paths, skip the
        // progress handling.
        if (!TextUtils.isEmpty(url) && url.contains(context.getPackageName())) {
            Picasso.get().load(url).into(imageView);
        } else if (!TextUtils.isEmpty(url)) {
            // The view is filled only in onBitmapLoaded. On failure it keeps whatever image it
            // already had, and only the progress view is hidden.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    progressView.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    progressView.setVisibility(View.VISIBLE);
                }
            };
            // Picasso keeps only a weak reference to the Target; the view holds it for the load.
            imageView.setTag(target);
            Picasso.get().load(url).into(target);
        }
    }
}
