/*
 * Describes an order to confirm: buyer contact, activity and rule ids, order, actual and coupon
 * money as strings, plus purchased goods and gift goods. Every nested class here is Serializable.
 * Gift entries also implement MultiItemEntity, so a list adapter can choose a layout from
 * giftType.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PlatOrderConfirmRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String buyCount;
        public String ruleId;
        public String address;
        public String mobile;
        public String linkMan;
        public String activityId;
        public String orderMoney;
        public String orderActualMoney;
        public String couponId;
        public String couponMoney;
        public List<ActivityGoodsListBean> activityGoodsList;
        public List<ActivityGiftGoodsListBean> activityGiftGoodsList;


        /**
         * One bought line with shelf and goods ids, unit price, count and line money, all strings.
         */
        public static class ActivityGoodsListBean implements Serializable {

            public String goodsImg;
            public String goodsTitle;
            public String shelvesId;
            public String goodsId;
            public String goodsPrice;
            public String goodsCount;
            public String goodsMoney;
        }

        public static class ActivityGiftGoodsListBean implements Serializable, MultiItemEntity {

            public int giftType;
            public String goodsImg;
            public String goodsTitle;
            public String goodsId;
            public String giftNum;
            public String giftUnit;

            /**
             * Returns giftType as the adapter view type, so gifts with different giftType values
             * use different layouts; an unset giftType yields 0.
             */
            @Override
            public int getItemType() {
                return giftType;
            }
        }
    }
}
