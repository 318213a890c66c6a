/*
 * Carries one selected live coupon as an event object. The constructor stores the value, which may
 * be null, and the getter returns that same reference.
 */
package com.veltanex.leyou_shop.feas.live.event;

import com.veltanex.leyou_shop.feas.network.response.LiveCouponsSelectEntity;

public class LiveCouponSelectEvent {

    /**
     * Not final, but there is no setter, so the value stays fixed after construction.
     */
    private   LiveCouponsSelectEntity.LiveCouponsSelect liveCouponsSelect;

    public LiveCouponSelectEvent(LiveCouponsSelectEntity.LiveCouponsSelect liveCouponsSelect) {
        this.liveCouponsSelect = liveCouponsSelect;
    }

    public LiveCouponsSelectEntity.LiveCouponsSelect getLiveCouponsSelect() {
        return liveCouponsSelect;
    }
}
