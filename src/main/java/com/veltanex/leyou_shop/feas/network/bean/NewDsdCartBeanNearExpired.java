/*
 * Titled group of near-expired goods entries; the constructor takes the list before the title and
 * keeps the caller's list reference rather than a copy.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodListRespEntity;

import java.util.List;

/**
 * 进货开单 - 试销品
 */

public class NewDsdCartBeanNearExpired {

    public static class CartList {
        public String title;
        public List<NearExpiredGoodListRespEntity.DataBean> cartList ;

        public CartList(List<NearExpiredGoodListRespEntity.DataBean> cartList, String title) {
            this.title = title;
            this.cartList = cartList;

        }

    }
}
