/*
 * Groups cart items under a title for two cart response shapes: CartListL3 holds goods items from
 * the L3 cart response, CartList holds data beans from the plain cart response.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import com.veltanex.leyou_shop.feas.network.response.DsdCartListL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;

import java.util.List;

public class NewDsdCartBean {
    public static class CartListL3 {
        public String title;
        public List<DsdCartListL3RespEntity.DataBeanContainsDtcAndL3Plat.CblDataBean.GoodsItemListDTO> cartList ;

        /**
         * Takes the list before the title and stores the caller's list reference as is, so later
         * changes to that list show up here.
         */
        public CartListL3(List<DsdCartListL3RespEntity.DataBeanContainsDtcAndL3Plat.CblDataBean.GoodsItemListDTO> cartList, String title) {
            this.title = title;
            this.cartList = cartList;

        }
    }

    public static class CartList {
        public String title;
        public List<DsdCartListRespEntity.DataBean> cartList ;

        /**
         * Same argument order as CartListL3, list first, and the list reference is kept as given.
         */
        public CartList(List<DsdCartListRespEntity.DataBean> cartList, String title) {
            this.title = title;
            this.cartList = cartList;

        }

    }
}
