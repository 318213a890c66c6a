/*
 * Response holder for a created order: data carries amounts, contact and countdown strings, one
 * product with its SKU list, and a list of pay types. The entity and every nested type implement
 * Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class LiveCreateOrderEntity extends BaseEntity implements Serializable{

    public LiveOrderData data;

    public static class LiveOrderData implements Serializable{

        public String orderId;
        public String total;
        public String payBalance;
        public String amt;
        public String linkMan;
        public String mobile;
        public String address;
        public String countdownTime;

        public String paySource;

        /**
         * Holds a single ProList object despite the name; its SKUs are in its skus list.
         */
        public ProList pro;
        public List<PayTypesList> payTypeList;

        public static class ProList implements Serializable {

            public String picture;
            public String id;
            public String name;
            public String price;

            public String totalPrice;
            public List<LiveOrderSku> skus;
            public String amt;

            public String mainInfoId;

            public static class LiveOrderSku implements Serializable {

                public String name;
                public String amt;
                public String sku;

            }
        }

        public static class PayTypesList implements Serializable{

            public String key;
            public String value;

            /**
             * Defaults to false; it is the only boolean in this tree.
             */
            public boolean isCheck;

        }
    }
}
