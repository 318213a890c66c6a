/*
 * Holds the detail of one flash-sale item. data carries a single FlashSaleDetail whose fields are
 * all strings, so prices, counts and times must be parsed by the caller before any arithmetic or
 * comparison.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class FlashSaleDetailEntity extends BaseEntity implements Serializable {

    public FlashSaleDetail data;

    /**
     * Static and Serializable like the outer class, so the whole detail can be serialized together
     * with its parent.
     */
    public static class FlashSaleDetail implements Serializable {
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
        public String picture;//商品图片
        public String inventory;//活动总量
        public String singleNum;//0：商品限购，1：单日限购，其他值：总限购
        public String everyNum;//每人限购
        public String odpPrice;//原价
        public String limitation;//每人单次限购
        public String currentInventory;//当前活动剩余数量
        public String startTime;
        public String endTime;
        public String peopleNum;
        public String differTime;
        public String activityStatus;//活动状态
    }
}
