/*
 * The response to submitting the order list: data holds a name plus the list of cart lines. Each
 * line uses the same string fields as AdviceListEntity.AdviceList.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

//订货清单 提交
public class AdviceListCartEntity extends BaseEntity {
    public AdviceCartData data;

    public static class AdviceCartData {

        public String name;

        public List<AdviceListCart> list;

        public static class AdviceListCart {
            /**
             * Quantity, price and timestamps are all strings, so callers must parse them before
             * doing arithmetic or sorting.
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
}
