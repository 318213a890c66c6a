// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.MNImageBrowser), which no registry here serves: collects the
// browser's settings and show() opens MNImageBrowserActivity on them; getImageList() is the list
// being shown.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

/**
 * Settings reach MNImageBrowserActivity through the static current field when show() runs.
 * setTransformType only stores its value, and nothing in this stub applies it, unlike the library,
 * where the transform type picks the paging animation.
 */
public class MNImageBrowser {

    static ImageBrowserConfig current = new ImageBrowserConfig();

    private final Context context;
    private final ImageBrowserConfig config = new ImageBrowserConfig();

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public static ArrayList<String> getImageList() {
        return current.imageList;
    }

    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType transformType) {
        config.transformType = transformType;
        return this;
    }

    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType indicatorType) {
        config.indicatorType = indicatorType;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean indicatorHide) {
        config.indicatorHide = indicatorHide;
        return this;
    }

    /** A layout holding a view with id custom_progress_view, shown while an image loads. */
    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        config.customProgressViewLayoutID = layoutId;
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        config.currentPosition = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        config.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        config.imageList = imageList == null ? new ArrayList<String>() : imageList;
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        config.screenOrientationType = type;
        return this;
    }

    public MNImageBrowser setOnClickListener(OnClickListener listener) {
        config.onClickListener = listener;
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener listener) {
        config.onLongClickListener = listener;
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener listener) {
        config.onPageChangeListener = listener;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreenMode) {
        config.fullScreenMode = fullScreenMode;
        return this;
    }

    public MNImageBrowser setActivityOpenAnime(int animId) {
        config.activityOpenAnime = animId;
        return this;
    }

    public MNImageBrowser setActivityExitAnime(int animId) {
        config.activityExitAnime = animId;
        return this;
    }

    /** Pulling an image down closes the browser when on. */
    public MNImageBrowser setOpenPullDownGestureEffect(boolean open) {
        config.openPullDownGestureEffect = open;
        return this;
    }

    /** Opens the browser; {@code view} is the view tapped to open it. */
    public void show(View view) {
        if (config.imageList.isEmpty()) {
            return;
        }
        current = config;
        Intent intent = new Intent(context, MNImageBrowserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity && config.activityOpenAnime != 0) {
            ((Activity) context).overridePendingTransition(config.activityOpenAnime, 0);
        }
    }
}
