/*
 * Groups cart products into sections, each with a title, a start-delivery threshold and product
 * entries reused from ProductListEntity.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class CartListEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Starts as true until another value is assigned.
         */
        public boolean mergeSettle = true;
        public List<CartList> colaCartList;
    }

    public static class CartList {

        public String iscontain;

        public String startDeliveryPrice;

        public String title;

        public String type;

        public boolean isStartDeliveryPrice;

        public List<ProductListEntity.ProductList> cartList;
    }
}
