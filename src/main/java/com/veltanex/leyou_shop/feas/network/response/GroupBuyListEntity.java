package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class GroupBuyListEntity extends BaseEntity {

    /**
     * success : true
     * data : [{"activityStatus":"活动状态 1.未开始 2.进行中 3.已结束","endTime":"结束时间","name":"活动名称","id":"活动id","skuList":[{"id":"商品id","taste":"口味","spec":"规格","singleNum":"活动单品限购数量","differTime":"距离结束时间","price":"商品价格","skuBrand":"品牌","currentInventory":"当前库存","orderPayNum":"有多少人付款","activityId":"活动id","inventory":"活动库存","limitation":"活动单品数量限购","picture":"图片","skuName":"商品名字","productId":"商品id","skuPackage":"商品包装","peopleNum":"多少人开团","orderPayNum":"有多少人付款","odpPrice":"单品优惠价格"}],"startTime":"开始时间","date":"2019-01-01"}]
     */

    public List<GroupBuyList> data;

    /**
     * Here activityStatus uses "1" not started, "2" running and "3" ended. That differs from
     * GroupBuyDetailEntity, where "0" means running.
     */
    public static class GroupBuyList {
        /*"activityStatus": "活动状态 1.未开始 2.进行中 3.已结束",
                    "endTime": "结束时间",
                    "name": "活动名称",
                    "id": "活动id",
                    "skuList": [{
                        "id": "商品id",
                                "taste": "口味",
                                "spec": "规格",
                                "singleNum": "活动单品限购数量",
                                "differTime": "距离结束时间",
                                "price": "商品价格",
                                "skuBrand": "品牌",
                                "currentInventory": "当前库存",
                                "orderPayNum": "有多少人付款",
                                "activityId": "活动id",
                                "inventory": "活动库存",
                                "limitation": "活动单品数量限购",
                                "picture": "图片",
                                "skuName": "商品名字",
                                "productId": "商品id",
                                "skuPackage": "商品包装",
                                "peopleNum": "多少人开团",
                                "orderPayNum": "有多少人付款",
                                "odpPrice": "单品优惠价格"
                    }],
                    "startTime": "开始时间",
                    "date": "2019-01-01"*/

        public String activityStatus;
        public String endTime;

        public String id;
        public String name;
        public String startTime;
        public String date;
        /**
         * differTime and orderPayNum appear at activity level as well as on each sku.
         */
        public String differTime;
        public String orderPayNum;

        public List<SkuList> skuList;

        /**
         * The fields are like GroupBuyDetail but with no start or end time and an extra sku. This
         * is a separate type.
         */
        public static class SkuList {
            /*"id": "商品id",
            "taste": "口味",
            "spec": "规格",
            "singleNum": "活动单品限购数量",
            "differTime": "距离结束时间",
            "price": "商品价格",
            "skuBrand": "品牌",
            "currentInventory": "当前库存",
            "orderPayNum": "有多少人付款",
            "activityId": "活动id",
            "inventory": "活动库存",
            "limitation": "活动单品数量限购",
            "picture": "图片",
            "skuName": "商品名字",
            "productId": "商品id",
            "skuPackage": "商品包装",
            "peopleNum": "多少人开团",
            "orderPayNum": "有多少人付款",
            "odpPrice": "单品优惠价格"*/
            public String inventory;
            public String skuPackage;
            public String limitation;
            public String sku;
            public String currentInventory;
            public String skuName;
            public String price;
            public String id;
            public String taste;
            public String spec;
            public String peopleNum;        //需要多少人团购
            /**
             * The group forms once orderPayNum equals peopleNum. Both are strings, so compare them
             * as numbers.
             */
            public String orderPayNum;      //多少人支付了，最后一个人支付则成团
            /**
             * singleNum and limitation are distinct limits.
             */
            public String singleNum;
            public String odpPrice;
            public String skuBrand;
            public String picture;
            public String productId;
            public String activityId;
        }
    }
}
