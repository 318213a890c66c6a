/*
 * Holds a list of recommended order SKU entries in one public field.
 */
package com.veltanex.leyou_shop.feas.event;

import com.veltanex.leyou_shop.feas.network.response.OrderGoodsDetailSuggestRespEntity;

import java.util.List;

@SuppressWarnings("all")
public class JyddSuggestOrderCreateGoodsEvent {
    public List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> details;

    public JyddSuggestOrderCreateGoodsEvent(List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> details) {
        // The reference is stored, not copied, so later edits to the list show here.
        this.details = details;
    }
}
