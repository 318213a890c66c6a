/*
 * Lists group-buy sessions, each with a status, timing fields and a list of SkuList items.
 * orderPayNum appears both on the session and on each item as independent fields, so the two
 * levels can hold different values. Unlike GroupBuyDetailEntity, none of these classes is
 * Serializable.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class GroupBuyListEntity extends BaseEntity {
    public List<GroupBuyList> data;

    public static class GroupBuyList {

        public String id;
        public String date;
        public String name;
        public String startTime;
        public String endTime;
        /**
         * These are text codes, so compare them as strings.
         */
        public String activityStatus;//0进行中 1未开始 2已结束
        public String orderPayNum;//实际开团人数
        public String differTime;//距离结束时间秒

        public List<SkuList> skuList;
        /**
         * Names its SKU field sku, whereas GroupBuyDetail names it skuId.
         */
        public static class SkuList {

            public String id;
            public String activityId;
            public String productId;
            public String sku;
            public String skuName;
            public String skuBrand;
            public String skuPackage;
            public String spec;
            public String taste;
            public String price;
            public String odpPrice;//原价
            public String picture;//商品图片
            public String inventory;//活动总量
            public String singleNum;//单次下单商品数量  0：商品限购，1：单日限购，其他值：总限购
            public String limitation;//每人单次限购
            public String currentInventory;//当前活动剩余数量
            public String peopleNum;//开团人数
            public String orderPayNum;//实际开团人数
        }
    }
}
