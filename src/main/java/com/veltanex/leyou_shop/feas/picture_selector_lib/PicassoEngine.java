/*
 * Supplies image loading to the picture selector from one shared engine. It lazily builds its own
 * Picasso instance from the application context, picks file, URI or empty loading based on the
 * string, and tags every request. That shared tag lets pauseRequests and resumeRequests stop and
 * restart all of them together.
 */
package com.veltanex.leyou_shop.feas.picture_selector_lib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Picture loading for the picture selector, with Picasso.
 */
public class PicassoEngine implements ImageEngine {

    private static final String PAUSE_TAG = "picture_selector";

    /**
     * Created by the synchronized factory below, so concurrent first calls still share one engine.
     */
    private static PicassoEngine instance;
    /**
     * This is built with Picasso.Builder instead of the library's global instance, so it has its
     * own memory cache.
     */
    private Picasso picasso;

    private PicassoEngine() {
    }

    public static synchronized PicassoEngine createPicassoEngine() {
        if (instance == null) {
            instance = new PicassoEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        request(context, url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // centerInside fits the image within maxWidth by maxHeight without changing its
        // proportions, and onlyScaleDown leaves smaller images at their own size.
        request(context, url).resize(maxWidth, maxHeight).centerInside().onlyScaleDown().into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Album covers are cropped to a 180-pixel square and grid cells to a 200-pixel square, as
        // the next method shows.
        request(context, url).resize(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        request(context, url).resize(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pausing by tag holds back every request made through request(), because all of them
        // carry PAUSE_TAG.
        picasso(context).pauseTag(PAUSE_TAG);
    }

    @Override
    public void resumeRequests(Context context) {
        picasso(context).resumeTag(PAUSE_TAG);
    }

    private RequestCreator request(Context context, String url) {
        Picasso p = picasso(context);
        RequestCreator creator;
        if (TextUtils.isEmpty(url)) {
            // The cast selects the String overload, since a bare null would match several load
            // methods. Picasso makes no request for a null path and only sets a placeholder if one
            // is configured.
            creator = p.load((String) null);
        } else if (url.startsWith("/")) {
            creator = p.load(new File(url));
        } else {
            creator = p.load(Uri.parse(url));
        }
        return creator.tag(PAUSE_TAG);
    }

    /**
     * The application context is used so that the long-lived Picasso instance doesn't keep an
     * Activity alive.
     */
    private synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
