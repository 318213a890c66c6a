/*
 * Pairs an int res value with an isChosen flag, both set by the constructor.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class QrcodeSkinBean {

    public int res;
    public boolean isChosen;

    public QrcodeSkinBean(int res, boolean isChosen) {
        this.res = res;
        this.isChosen = isChosen;
    }
}
