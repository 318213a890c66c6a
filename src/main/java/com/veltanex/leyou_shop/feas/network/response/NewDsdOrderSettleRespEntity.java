/*
 * Holds the result of settling an order: totals and discounts, the chosen SKUs, gifts, order-level
 * activities and applied coupons. Activity, rebate and coupon details come as strings (the ...Str
 * fields), and activities and coupons also come as typed lists. Three fields are typed Object, so
 * their contents carry no static type and need instanceof checks and casts before use.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class NewDsdOrderSettleRespEntity extends BaseEntity{

    public boolean success;
    public DataBean data;
    public String id;
    public static class DataBean implements Serializable {
        public String actualPrice;
        public String discountPrice;
        /**
         * Typed as Object, so its runtime type depends on what the parser produces. The same holds
         * for couponGiftList and productGiftList.
         */
        public Object followUpList;
        public String customerId;
        public String payType;
        public String factoryCode;
        public String deliveryTime;
        public String orderActivityDetailStr;
        public String rebateActivityDetailStr;
        public String couponDetailStr;
        public String totalPrice;
        public Object couponGiftList;
        public Object productGiftList;
        public List<SkuVoListBean> skuVoList;
        public List<GiftGoodsDoBean> giftGoodsDoList;
        public List<OrderActivityBean> orderActivityDetail;
        public List<String> orderCouponIdList;
        public List<String> orderActualCouponIdList;
        public List<CouponDetailBean> couponDetail;


        /**
         * One settled SKU line. Unit and total prices are separate string fields, for example
         * actualPrice and actualTotalPrice.
         */
        public static class SkuVoListBean implements Serializable {
            public String amount;
            public String priceFlag;
            public String actualTotalPrice;
            public String actualPrice;
            public String discountPrice;
            public String priceCondition;
            public String id;
            /** 返利活动用于显示 支付金额 */
            public String invoicePrice;
            public boolean invoicePriceFlag;
            /** 返利活动用于显示 收票金额 */
            public String invoiceTotalPrice;
            /** sku Code */
            public String skuId;
            /** 活动ID */
            public String activityNum;
            public String skuName;
            public String skuImage;
            /** 是否选中商品 0 未选中 1选中 */
            public String isSelect;
            // 活动名称
            public String flagName;
            // 一物一码
            public List<String>productCodeList;


        }

        /**
         * A gift row, tied to its activity through activityNum and groupDiscountId.
         */
        public static class GiftGoodsDoBean implements Serializable {

            public String discountType;
            public String giftImg;
            public String giftName;
            public String giftType;
            public String amount;
            public String conditionType;
            public String giftCode;
            public String groupDiscountId;
            public String activityNum;
            public String giftAmount;
        }

        /**
         * An order-level activity entry. Its fields overlap GiftGoodsDoBean and add skuId,
         * groupDiscountName and discountPrice.
         */
        public static class OrderActivityBean implements Serializable {

            public String skuId;
            public String conditionType;
            public String groupDiscountId;
            public String giftImg;
            public String discountType;
            public String giftAmount;
            public String activityNum;
            public String groupDiscountName;
            public String discountPrice;
            public String giftType;
            public String giftCode;
            public String giftName;

        }


        /**
         * A coupon applied to the order, with the skuId it targets and the discount it gives.
         */
        public static class CouponDetailBean implements Serializable {
            public String couponType;
            public String couponId;
            public String skuId;
            public String discountPrice;
            public String amount;
            public String couponName;
            public String couponNum;

        }
    }

}
