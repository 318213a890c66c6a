package com.veltanex.leyou_shop.feas.listener;

/**
 * Called when an animation has ended.
 */
public interface onFinishListener {

    void onFinish();
}
