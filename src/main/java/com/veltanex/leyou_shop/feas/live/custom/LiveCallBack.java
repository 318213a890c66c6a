/*
 * A single-method callback interface. signListener takes no arguments and returns nothing.
 */
package com.veltanex.leyou_shop.feas.live.custom;

public interface LiveCallBack {
    void signListener();
}
