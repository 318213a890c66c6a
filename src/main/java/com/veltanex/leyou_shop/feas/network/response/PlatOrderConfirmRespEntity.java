/*
 * Extends BaseEntity with data carrying an order confirmation: money totals, coupon, rule and
 * activity ids, contact details, a buy count and two lists, one of gift goods and one of purchased
 * goods. The data class and both item classes implement Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PlatOrderConfirmRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String couponMoney;
        public String orderActualMoney;
        public String preferentialMoney;
        public String couponId;
        public String ruleId;
        public String mobile;
        public String address;
        public String linkMan;
        public String orderMoney;
        public String activityId;
        public String buyCount;
        public List<ActivityGiftGoodsListBean> activityGiftGoodsList;
        public List<ActivityGoodsListBean> activityGoodsList;


        /**
         * Gift line that can appear in a multi-type list; getItemType returns giftType, so the
         * value each gift carries selects its row layout rather than a fixed type.
         */
        public static class ActivityGiftGoodsListBean implements Serializable, MultiItemEntity {

            public String goodsImg;
            public String goodsTitle;
            public String goodsId;
            public int giftType;
            public String giftNum;
            public String giftUnit;



            @Override
            public int getItemType() {
                return giftType;
            }
        }

        /**
         * Purchased line with count, price, money, title, image and shelf id, all kept as strings.
         */
        public static class ActivityGoodsListBean implements Serializable{

            public String goodsCount;
            public String goodsId;
            public String goodsImg;
            public String goodsPrice;
            public String goodsMoney;
            public String goodsTitle;
            public String shelvesId;

        }
    }
}
