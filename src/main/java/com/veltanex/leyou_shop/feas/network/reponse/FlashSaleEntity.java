/*
 * Lists flash-sale sessions. Each FlashSale carries its time window, a status code and the SKUs on
 * offer as a list of SkuList. Unlike FlashSaleDetailEntity, none of these classes is Serializable.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class FlashSaleEntity extends BaseEntity {
    public List<FlashSale> data;

    public static class FlashSale {
        public String id;
        public String date;
        public String name;
        public String startTime;
        public String endTime;
        /**
         * The status is a string code, so compare it with "0", "1" or "2" as text rather than as a
         * number.
         */
        public String activityStatus;//0进行中 1未开始 2已结束
        public List<SkuList> skuList;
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
            public String picture;
            public String inventory;//可售卖数量
            public String limitation;//每人限购数量
            public String currentInventory;//当前活动剩余数量
            public String odpPrice;//原价
        }
    }
}
