/*
 * Pairs an image File with a Bitmap; both fields start null.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import android.graphics.Bitmap;

import java.io.File;

public class ImageSelectBean {

    public File file;
    public Bitmap bitmap;

}
