package com.veltanex.leyou_shop.feas.event;

/**
 * Posted when coupons were chosen: the chosen ids (comma separated) and the kind, "COLA" or "PLAT".
 */
public class SelectCouponColaEvent {

    private final String id;
    private final String type;

    public SelectCouponColaEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
