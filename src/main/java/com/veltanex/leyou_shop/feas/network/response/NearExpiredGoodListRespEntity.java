/*
 * Holds the list of near-expiry products. DataBean is also reused by the detail and cart responses
 * in this package, so changing its fields changes all three.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * 临期商品列表
 */
public class NearExpiredGoodListRespEntity extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean implements Serializable {

        public String id;
        public String amount;
        public String spuImage;
        public String spuCode;
        public String productCode;
        public String dateStr;
        public String spuName;
        public String actualPrice;
        public String invoicePrice;
        public String priceCondition;
        /**
         * Starts as "1" whenever the constructor runs, so an item counts as selected unless a
         * value replaces it.
         */
        public String isSelect = "1";
        public String activityNum;

    }
}
