/*
 * Describes the flash-sale order-creation reply: OrderData carries the totals and the amount to
 * pay, the receiver's address and contact, the payment source, the payment options and the ordered
 * products. Every value is a string except the isCheck flag on each payment option, so amounts
 * must be parsed before any arithmetic.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class FlashSaleCreateOrderEntity extends BaseEntity implements Serializable{

    /**
     * success : true
     * data : {"payTypeList":[{"value":"网银支付","key":"0"},{"value":"线下付款","key":"1"},{"value":"支付宝支付","key":"4"},{"value":"微信支付","key":"5"},{"value":"可乐宝支付"key":"8"},{"value":"拼好付支付","key":"9"},{"value":"拼多多支付","key":"10"}],"proList":[{"price":"","skuPackage":"","sort":"","limitation":"","spec":"","sku":"","currentInventory":"","skuName":"","inventory":"","isDel":"","id":"","uc":"","updateTime":"","productId":"","taste":"","picture":"","activityId":"","skuBrand":"","vigour":"","createTime":""}],"total":"","amt":"","address":"","mobile":"","paySource":"","linkMan":""}
     */

    public OrderData data;

    /**
     * Static nested, so it and its own nested types can be created without an outer instance.
     */
    public static class OrderData implements Serializable{
        public String total;    //总金额
        public String amt;  //支付金额
        public String address;  //地址
        public String linkMan;  //联系人
        public String mobile;   //联系人电话
        public String paySource;    //ios android  wxh5
        /**
         * payBalance and orderId below are not among the sample's keys; like every reference
         * field, they start as null when an object is constructed.
         */
        public String payBalance;    //可乐宝付款
        public List<PayTypesList> payTypeList;  //支付方式
        public List<ProList> proList;   //商品列表
        public String orderId;   //订单号


        public static class PayTypesList implements Serializable{
            public String value;

            /**
             * Not part of the sample's payment entries; as a primitive it defaults to false until
             * it is set.
             */
            public boolean isCheck;
            /**
             * In the sample, keys are strings such as "0" or "5", so compare them as strings, not
             * as ints.
             */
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
            public String price;  //单品价格
            public String skuPackage;  //规格
            public String limitation;  //限购
            public String sku;   //nc编码
            public String currentInventory;   //库存
            public String skuName;  //商品名字
            public String inventory;  //库存
            public String isDel;   //是否删除
            public String id;
            public String uc;   //统一编码
            public String productId;  //商品id
            public String picture;  //图片
            public String activityId;   //活动id
            /**
             * sort and spec have no label here; the sample shows both as empty strings.
             */
            public String sort;
            public String spec;
            public String skuBrand;  //品牌
            public String taste;  //口味
            public String vigour;  //产品大力神
            public String updateTime;   //更新时间
            public String createTime;   //创建时间
        }
    }
}
