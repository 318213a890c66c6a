package com.veltanex.leyou_shop.feas.listener;

import com.veltanex.leyou_shop.feas.yrd.ImgUrlAndTitle;

/**
 * Taps on a sample picture of a task.
 */
public interface TaskEgPhotoListener {

    void onLookBigPic(ImgUrlAndTitle path);
}
