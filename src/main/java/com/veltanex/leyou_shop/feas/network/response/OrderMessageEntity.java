/*
 * Holds an order-message response. OrderMessage gives the order id and price plus two lists:
 * regular goods as GoodsBean and activity entries as ActivityGoodsBean. Each activity entry
 * carries its own consignee, amounts, goods list reusing GoodsBean, and gift list of
 * ActivityGiftGoods. All values are text, and the types only hold data.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OrderMessageEntity extends BaseEntity {
    public OrderMessage data;

    public static class OrderMessage {
        //订单id
        public String adviceOrderId;
        //订单价格
        public String orderPrice;
        //普通商品
        public List<GoodsBean> goods;
        //活动商品
        public List<ActivityGoodsBean> activity;
    }

    public static class ActivityGoodsBean {
        public String address; //地址
        public String mobile; //手机号
        public String linkMan; //收货人
        //活动id
        public String activityId;
        //购买数量
        public String buyCount;
        /**
         * Rule id of the activity, kept as text like activityId.
         */
        public String ruleId;
        //活动标题
        public String activityTitle;
        //订单id
        public String adviceOrderGoodsId;
        //删除状态 0为正常，1为删除
        public String deleteFlag;
        //订单实付金额
        public String orderActualMoney;
        //订单金额
        public String orderMoney;

        //活动商品
        public List<GoodsBean> activityGoodsList;
        //满赠商品
        public List<ActivityGiftGoods> activityGiftGoodsList;
    }
    //满赠商品
    public static class ActivityGiftGoods {
        public String giftNum; //赠品数量
        public String giftType; //  0积分 1商品
        public String giftUnit; // 数量单位
        public String goodsId; //赠品ID
        public String goodsImg; //赠品图片
        public String goodsTitle; //赠品标题
    }


    /**
     * Shared by the regular goods list and each activity's goods list, so both read the same field
     * names.
     */
    public static class GoodsBean {
        //订单id
        public String adviceOrderGoodsId;
        //规格
        public String spec;
        /**
         * Quantity and price fields are all text; totalPrice and totalPriceDouble are two separate
         * strings, neither derived from the other here.
         */
        public String amount;
        public String brand;
        public String canSale;
        public String deleteFlag;
        public String goodsImage;
        public String goodsName;
        public String goodsSource;
        public String goodsSpec;
        public String id;
        public String isCola;
        public String isInventory;
        public String isPact;
        public String minNum;
        public String name;
        public String num;
        public String odpId;
        public String onlyCoding;
        public String picture;
        public String price;
        public String proId;
        public String redPackage;
        public String skuId;
        public String storeCode;
        public String taste;
        public String totalPrice;
        public String totalPriceDouble;
        public String type;
    }
}
