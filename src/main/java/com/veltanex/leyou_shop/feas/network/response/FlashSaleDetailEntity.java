package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class FlashSaleDetailEntity extends BaseEntity implements Serializable {
    /**
     * "startTime": "开始时间",
     * "endTime": "结束时间",
     * "differTime": "距离结束时间",
     * "odpPrice": "单品优惠价格",
     * "peopleNum": "已有多少人付款",
     * "activityStatus": "活动状态 0进行中 1已结束"
     */


    /**
     * price : 商品价格
     * skuPackage : 规格
     * limitation : 限购
     * sku : nc编码
     * currentInventory : 库存
     * skuName : 商品名字
     * inventory : 活动库存
     * id : 商品id
     * productId : 商品id
     * spec : 规格
     * skuBrand : 品牌
     * taste : 口味
     * startTime : 开始时间
     * endTime : 结束时间
     * differTime : 距离结束时间
     * odpPrice : 单品优惠价格
     * peopleNum : 已有多少人付款
     * activityStatus : 活动状态 0进行中 1已结束
     */

    public FlashSaleDetail data;

    /**
     * All fields are strings, including prices, limits and status. Parse numeric ones before
     * comparing.
     */
    public static class FlashSaleDetail implements Serializable{
        public String price;
        public String skuPackage;
        public String limitation;
        public String sku;
        public String currentInventory;
        public String skuName;
        public String inventory;
        public String id;//             商品id
        public String productId;//      商品id
        public String spec;//           规格
        public String skuBrand;//       品牌
        public String taste;//          口味
        public String startTime;//       开始时间
        public String endTime;//        结束时间
        public String differTime;//     距离结束时间
        public String odpPrice;//       单品优惠价格
        public String peopleNum;//       已有多少人付款
        /**
         * Compare this as text. "0" means running and "1" means ended.
         */
        public String activityStatus;//    活动状态 0进行中 1已结束
        public String picture;
        public String activityId;
        /**
         * There are three separate caps: limitation, singleNum for the activity and everyNum per
         * person. One does not imply another.
         */
        public String singleNum;    //活动限购
        public String everyNum;     //每人限购
    }
}
