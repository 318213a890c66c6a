/*
 * Holds a created flash-sale order: totals, order id, contact details, payment options and the
 * products bought. Every nested type is static and Serializable, so each can be built and
 * serialized on its own without an outer instance.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class FlashSaleCreateOrderEntity extends BaseEntity implements Serializable {

    public OrderData data;

    public static class OrderData implements Serializable {

        public String total;
        public String amt;
        public String orderId;
        public String address;
        public String mobile;
        public String linkMan;
        public String paySource;
        public List<PayTypesList> payTypeList;
        public List<ProList> proList;

        /**
         * Has the same key, value and isCheck fields as FillOrderEntity.PayType but is a separate
         * static class, so the two cannot be swapped.
         */
        public static class PayTypesList implements Serializable {
            public String key;
            public String value;
            public boolean isCheck;
        }

        /**
         * Product row whose inventory, price and limitation fields are Strings that callers parse
         * before comparing.
         */
        public static class ProList implements Serializable {
            public String uc;
            public String updateTime;
            public String vigour;
            public String id;
            public String isDel;
            public String skuBrand;
            public String productId;
            public String currentInventory;
            public String inventory;
            public String createTime;
            public String activityId;
            public String skuName;
            public String taste;
            public String price;
            public String picture;
            public String sku;
            public String limitation;
            public String sort;
            public String skuPackage;
            public String spec;
        }
    }
}
