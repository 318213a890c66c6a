/*
 * Event object carrying a coupon count, held as a string, with its type.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class CouponNumEvent {

    public String type;

    public String num;

    public CouponNumEvent(String type, String num) {
        this.type = type;
        this.num = num;
    }
}
