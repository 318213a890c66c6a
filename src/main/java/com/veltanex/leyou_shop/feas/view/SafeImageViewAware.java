package com.veltanex.leyou_shop.feas.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Universal Image Loader's ImageViewAware that never fails on measuring: a view whose size
 * can't be read counts as not measured yet (0), so the loader uses its own maximum size.
 */
public class SafeImageViewAware extends ImageViewAware {

    public SafeImageViewAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    public int getWidth() {
        try {
            return super.getWidth();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        try {
            return super.getHeight();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
