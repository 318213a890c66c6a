/*
 * Holds only the type string, which is set through the constructor.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class KlhOrderTip {

    //是否展示客略嗨集采入提示窗口
    public KlhOrderTip(String type) {
        this.type = type;
    }
    public String type;
}
