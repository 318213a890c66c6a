/*
 * Carries one order-count value as an event object. The final field is set once in the constructor
 * and returned unchanged by getLiveOrderNum.
 */
package com.veltanex.leyou_shop.feas.live.event;

import com.veltanex.leyou_shop.feas.network.response.LiveOrderListEntity;

public class LiveOrderNumEvent {

    private final LiveOrderListEntity.LiveOrderList.OrderNum orderNum;

    public LiveOrderNumEvent(LiveOrderListEntity.LiveOrderList.OrderNum orderNum) {
        this.orderNum = orderNum;
    }

    public LiveOrderListEntity.LiveOrderList.OrderNum getLiveOrderNum() {
        return orderNum;
    }


}
