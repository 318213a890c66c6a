/*
 * The order-list query response: a flat list of goods lines, each with quantity, category, brand,
 * price, spec and timestamps as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

//订货清单 返回查询
public class AdviceListEntity extends BaseEntity {
    public   List<AdviceList> data;

    public static class AdviceList {
        /**
         * Every field is a string, including cartNum and price, so numeric use needs parsing
         * first.
         */
        public String cartNum;
        public String createTime;
        public String goodsSource;
        public String groupBrand;
        public String groupBrandId;
        public String groupCategoryId;
        public String groupCategoryName;
        public String groupName;
        public String groupSort;
        public String id;
        public String picture;
        public String price;
        public String spec;
        public String updateTime;
    }
}
