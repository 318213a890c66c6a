/*
 * Decodes a newly created live order. LiveOrderData carries one product in pro with its SKUs, plus
 * the pay options, contact fields, amounts and a countdown. Every nested class is static and
 * Serializable, so the order can be serialized whole.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class LiveCreateOrderEntity extends BaseEntity implements Serializable {


    public LiveOrderData data;

    public static class LiveOrderData implements Serializable {

        public ProList pro;//商品信息
        /**
         * Has the same shape as GroupBuyCreateOrderEntity's PayTypesList but is a separate class,
         * so the two are not interchangeable.
         */
        public List<PayTypesList> payTypeList;//支付方式列表
        public String paySource;//支付来源
        public String orderId;//订单id
        public String linkMan;//代表人
        public String mobile;//手机
        public String address;//地址
        public String amt;//需付款价格
        public String total;//总价
        public String countdownTime;//倒计时时间秒

        public static class PayTypesList implements Serializable {
            public String key;
            public String value;
            /**
             * Defaults to false, so no pay type starts checked.
             */
            public boolean isCheck;
        }

        public static class ProList implements Serializable {

            public String id;//创建订单时无实际意义

            public String mainInfoId;
            public String amt;
            public String price;
            public String totalPrice;//总价
            public String picture;//商品图片
            public String name;//商品名称

            public List<LiveOrderSku> skus;

            public static class LiveOrderSku implements Serializable {
                public String amt;
                public String sku;
                public String name;
            }
        }

    }
}
