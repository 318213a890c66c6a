/*
 * Flat list of recommended products with the same item fields as AdviceListCartEntity's nested
 * list, but without the wrapping name.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class AdviceListEntity extends BaseEntity {

    public List<AdviceList> data;

    public static class AdviceList {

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
         * Text field; parse it before counting.
         */
        public String cartNum;
        public String createTime;
        public String updateTime;

    }
}
