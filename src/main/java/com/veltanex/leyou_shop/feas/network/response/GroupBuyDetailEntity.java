package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class GroupBuyDetailEntity extends BaseEntity implements Serializable {

    public GroupBuyDetail data;

    public static class GroupBuyDetail implements Serializable{

        /*"id": "商品id",
	"skuId": "商品id",
	"taste": "口味",
	"spec": "规格",
	"startTime": "开始时间",
	"singleNum": "活动单品限购数量",
	"differTime": "距离结束时间",
	"price": "商品价格",
	"packaging": "规格",
	"skuBrand": "品牌",
	"currentInventory": "当前库存",
	"orderPayNum": "有多少人付款",
	"srcice": "活动原价",
	"activityId": "活动id",
	"inventory": "活动库存",
	"activityStatus": "活动状态0-进行中，1-已结束，2-未开始，3-成团失败",
	"limitation": "活动单品数量限购",
	"picture": "图片",
	"skuName": "商品名字",
	"productId": "商品id",
	"skuPackage": "商品包装",
	"endTime": "结束时间",
	"peopleNum": "需要多少人开团",
	"orderPayNum": "有多少人付款",
	"odpPrice": "单品优惠价格"*/

        public String inventory;
        public String skuPackage;
        public String limitation;
        public String id;
        public String currentInventory;
        public String skuName;
        public String price;
        public String skuId;
        public String taste;
        public String spec;
        public String peopleNum;        //需要多少人团购
        /**
         * The group forms when orderPayNum reaches peopleNum. For example, peopleNum "5" with
         * orderPayNum "4" needs one more payment.
         */
        public String orderPayNum;      //多少人支付了，最后一个人支付则成团
        public String startTime;
        public String endTime;
        public String productId;
        public String picture;
        public String differTime;
        public String activityId;
        /**
         * Codes are "0" running, "1" ended, "2" not started and "3" group failed. They differ from
         * the list entity's codes.
         */
        public String activityStatus;
        public String skuBrand;
        public String odpPrice;

        /**
         * singleNum and limitation are separate limits, both strings.
         */
        public String singleNum;    //活动单品限购

    }
}
