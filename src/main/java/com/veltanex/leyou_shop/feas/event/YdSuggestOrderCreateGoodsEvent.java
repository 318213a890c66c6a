/*
 * Holds a list of detail entries from the suggest list response in one public field.
 */
package com.veltanex.leyou_shop.feas.event;

import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListDetailRespEntity;

import java.util.List;

@SuppressWarnings("all")
public class YdSuggestOrderCreateGoodsEvent {
    public List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> details;

    public YdSuggestOrderCreateGoodsEvent(List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> details) {
        // Stores the list reference itself, without copying.
        this.details = details;
    }
}
