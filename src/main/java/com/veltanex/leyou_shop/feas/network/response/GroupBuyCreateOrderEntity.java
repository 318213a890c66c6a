/*
 * Describes the group-buy order-creation reply: OrderData carries the order totals, receiver
 * details, payment source, the selectable payment options and the product lines. Its shape matches
 * FlashSaleCreateOrderEntity field for field, but each nested type is declared again here, so
 * objects of one cannot be assigned to the other's fields. Every value except isCheck on each
 * payment option is a string, and the key and value codes follow the sample above.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class GroupBuyCreateOrderEntity extends BaseEntity implements Serializable {


    /**
     * success : true
     * data : {"payTypeList":[{"value":"网银支付","key":"0"},{"value":"线下付款","key":"1"},{"value":"支付宝支付","key":"4"},{"value":"微信支付","key":"5"}],"proList":[{"price":"","skuPackage":"","sort":"","limitation":"","spec":"","sku":"","currentInventory":"","skuName":"","inventory":"","isDel":"","id":"","uc":"","updateTime":"","productId":"","taste":"","picture":"","activityId":"","skuBrand":"","vigour":"","createTime":""}],"total":"","amt":"","address":"","mobile":"","paySource":"","linkMan":""}
     */

    public OrderData data;

    /**
     * Static nested, so it and its nested types can be constructed without a
     * GroupBuyCreateOrderEntity instance, and each of them is Serializable.
     */
    public static class OrderData implements Serializable{
        /*"payTypeList": [{
                "value": "网银支付",
                        "key": "0"
            }, {
                "value": "线下付款",
                        "key": "1"
            }, {
                "value": "支付宝支付",
                        "key": "4"
            }, {
                "value": "微信支付",
                        "key": "5"
            }],
            "proList": [{
                "price": "",
                        "skuPackage": "",
                        "sort": "",
                        "limitation": "",
                        "spec": "",
                        "sku": "",
                        "currentInventory": "",
                        "skuName": "",
                        "inventory": "",
                        "isDel": "",
                        "id": "",
                        "uc": "",
                        "updateTime": "",
                        "productId": "",
                        "taste": "",
                        "picture": "",
                        "activityId": "",
                        "skuBrand": "",
                        "vigour": "",
                        "createTime": ""
            }],
            "total": "总金额",
            "amt": "实际支付金额",
            "address": "收货地址",
            "mobile": "收货人电话",
            "linkMan": "联系人",
            "paySource": "支付来源"*/
        public String total;
        /**
         * Sits next to total and is also a string, so a difference such as "100.00" minus "90.00"
         * has to be parsed first to give 10.00.
         */
        public String amt;
        public String address;
        public String linkMan;
        public String mobile;
        public String paySource;
        /**
         * payBalance and orderId are not in the sample above; like every reference field, they
         * start as null on construction.
         */
        public String payBalance;
        public String orderId;
        /**
         * Each entry pairs a string key with a display value; the sample uses the keys "0", "1",
         * "4" and "5".
         */
        public List<PayTypesList> payTypeList;
        public List<ProList> proList;



        public static class PayTypesList implements Serializable{
            public String value;

            /**
             * Not in the sample; as a primitive it defaults to false.
             */
            public boolean isCheck;
            public String key;
        }

        public static class ProList implements Serializable{
            /*"price": "",
                    "skuPackage": "",
                    "sort": "",
                    "limitation": "",
                    "spec": "",
                    "sku": "",
                    "currentInventory": "",
                    "skuName": "",
                    "inventory": "",
                    "isDel": "",
                    "id": "",
                    "uc": "",
                    "updateTime": "",
                    "productId": "",
                    "taste": "",
                    "picture": "",
                    "activityId": "",
                    "skuBrand": "",
                    "vigour": "",
                    "createTime": ""*/
            public String price;
            /**
             * Every product field is a string, including counts such as inventory and limitation,
             * so numeric checks must parse them first.
             */
            public String skuPackage;
            public String sort;
            public String limitation;
            public String spec;
            public String sku;
            public String currentInventory;
            public String skuName;
            public String inventory;
            public String isDel;
            /**
             * Both id and productId exist, and the sample lists them as separate keys.
             */
            public String id;
            public String uc;
            public String updateTime;
            public String productId;
            public String taste;
            public String picture;
            public String activityId;
            public String skuBrand;
            public String vigour;
            public String createTime;

        }
    }
}
