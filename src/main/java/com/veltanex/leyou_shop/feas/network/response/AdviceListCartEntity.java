/*
 * Recommended products for the cart: a named list whose items carry category, brand, price, image,
 * sort order and cart quantity.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class AdviceListCartEntity extends BaseEntity {

    public AdviceCartData data;


    public static class AdviceCartData {

        /**
         * Name labels the whole list, not any single item.
         */
        public List<AdviceListCart> list;
        public String name;

        public static class AdviceListCart {

            public String id;
            public String groupName;
            public String spec;
            public String groupCategoryId;
            public String groupCategoryName;
            public String groupBrand;
            public String groupBrandId;
            public String price;
            public String picture;
            public String goodsSource;
            public String groupSort;
            /**
             * Quantity already in the cart, as text.
             */
            public String cartNum;
            public String createTime;
            public String updateTime;

        }
    }
}
