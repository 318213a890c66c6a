/*
 * Cart response split into colaCartList and platCartList. Each list holds CartList groups with a
 * title, type, containment flag, minimum delivery price and ProductListEntity.ProductList items.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class CartListEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<CartList> colaCartList;
        public List<CartList> platCartList;

    }
    public static class CartList {
        public String title;
        public String type;
        public List<ProductListEntity.ProductList> cartList;
        public String iscontain;
        /**
         * A string price that callers compare against the group's total; isStartDeliveryPrice
         * stores the result of that check.
         */
        public String startDeliveryPrice;
        public boolean isStartDeliveryPrice;//扣减缺少品种达到起送价
    }



}
