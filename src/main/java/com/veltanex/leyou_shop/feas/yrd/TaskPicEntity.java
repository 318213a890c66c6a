/*
 * Holds one picture as a file, a network path string and two bitmaps.
 */
package com.veltanex.leyou_shop.feas.yrd;

import android.graphics.Bitmap;

import java.io.File;

public class TaskPicEntity {
    public File file;
    public String netUrl;//记录网络图片路径
    public Bitmap bm;
    public Bitmap bmSmallForShow;
}
