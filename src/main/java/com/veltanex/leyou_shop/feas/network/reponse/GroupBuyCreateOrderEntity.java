/*
 * Decodes the order created for a group buy. OrderData holds contact and amount strings, the
 * ordered products in proList and the pay options in payTypeList. Every nested type is static and
 * Serializable, so the whole order can be serialized from the outer entity downward.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class GroupBuyCreateOrderEntity extends BaseEntity  implements Serializable {

    public OrderData data;

    public static class OrderData implements Serializable{

        public String paySource;
        public String orderId;
        public String linkMan;
        public String mobile;
        public String address;
        /**
         * amt and total are separate strings, and neither is computed here from proList.
         */
        public String amt;
        public String total;

        public List<ProList> proList;
        public static class ProList implements Serializable{

            public String skuName;
            public String id;
            public String uc;
            public String productId;
            public String sku;
            public String skuPackage;
            public String price;
            public String picture;//商品图片
            public String skuBrand;
            public String spec;
            public String taste;
            public String vigour;
            public String createTime;
            public String updateTime;
            public String isDel;
            public String sort;
            public String activityId;
            public String currentInventory;
            public String inventory;
            public String limitation;//每人单次限购

        }

        public List<PayTypesList> payTypeList;
        public static class PayTypesList implements Serializable{
            public String key;
            public String value;
            /**
             * Defaults to false when the response omits it, so no pay type starts checked.
             */
            public boolean isCheck;
        }

    }

}
