/*
 * Lists flash-sale sessions; each FlashSale holds its timing, status and date, plus the SKUs on
 * offer in skuList, with every SKU field kept as a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class FlashSaleEntity extends BaseEntity {
    public List<FlashSale> data;

    /**
     * Neither FlashSale nor SkuList implements Serializable.
     */
    public static class FlashSale {
        public String id;
        public String name;
        public String startTime;
        public String endTime;
        public String activityStatus;
        public String date;
        public List<SkuList> skuList;

        /**
         * Static nested, so SKU entries can be created on their own.
         */
        public static class SkuList {
            public String id;
            public String taste;//	口味
            public String spec;
            public String price;
            public String skuBrand;
            public String currentInventory;//	活动库存不足时显示为当前库存，否则显示为上限
            public String odpPrice;
            public String activityId;
            public String inventory;
            public String limitation;//活动单品数量限购
            public String picture;
            public String sku;//	商品nc编码
            public String skuName;
            public String productId;
            public String skuPackage;
        }
    }
}
