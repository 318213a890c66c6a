// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.model.ImageBrowserConfig), which no registry here serves: the
// browser's settings.
package com.maning.imagebrowserlibrary.model;

import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;

import java.util.ArrayList;

/**
 * This stub's activity draws Indicator_Circle as small square grey and white views, not as the
 * library's round dots.
 */
public class ImageBrowserConfig {

    public enum TransformType {
        Transform_Default, Transform_DepthPage, Transform_RotateDown, Transform_RotateUp,
        Transform_ZoomIn, Transform_ZoomOutSlide, Transform_ZoomOut
    }

    public enum IndicatorType {
        Indicator_Circle, Indicator_Number
    }

    public enum ScreenOrientationType {
        Screenorientation_Default, Screenorientation_Portrait, Screenorientation_Landscape
    }

    public TransformType transformType = TransformType.Transform_Default;
    public IndicatorType indicatorType = IndicatorType.Indicator_Number;
    public ScreenOrientationType screenOrientationType = ScreenOrientationType.Screenorientation_Default;
    public boolean indicatorHide;
    public int customProgressViewLayoutID;
    public int currentPosition;
    public ArrayList<String> imageList = new ArrayList<>();
    public ImageEngine imageEngine;
    public OnClickListener onClickListener;
    public OnLongClickListener onLongClickListener;
    public OnPageChangeListener onPageChangeListener;
    public boolean fullScreenMode;
    public int activityOpenAnime;
    public int activityExitAnime;
    public boolean openPullDownGestureEffect;
}
