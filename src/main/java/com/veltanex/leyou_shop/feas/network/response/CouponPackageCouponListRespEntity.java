/*
 * Holds a user's coupons with counts per state and a list of coupon entries. Each entry may carry
 * a list of CouponVoBean items with the same coupon fields, so an entry can hold nested coupons of
 * the same shape.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class CouponPackageCouponListRespEntity extends BaseEntity {
    public DataBean data;

    /**
     * The counts are primitive ints starting at 0, never null.
     */
    public static class DataBean implements Serializable{

        //未使用数量
        public int noUseNum = 0;
        //已使用数量
        public int useNum = 0;
        //已失效数量
        public int expireNum = 0;
        //已废弃数量
        public int wastedNum = 0;
        /**
         * Has no initializer, so it is null until assigned, unlike the counts above.
         */
        public List<UserCouponVoBean> userCouponVoList;
        public static class UserCouponVoBean implements Serializable {

            /**
             * Starts false and sits beside the received fields.
             */
            public boolean isShowList = false;
            /**
             * Null until assigned; check it before expanding an entry.
             */
            public List<CouponVoBean> couponVoList;
            //优惠券名称
            public String couponName;
            //商品组名称
            public String productGroupName;
            //优惠券有效期 领取时间
            public String startEndTime;
            //开始时间
            public String effectiveDate;
            //结束时间
            public String expirationDate;
            //优惠券满减类型	100227000优惠金额 100227001优惠折扣
            public String couponType;
            //优惠金额 优惠折扣 （单位：元）
            public String discountValue;
            //门槛值（单位：元）
            public String thresholdValue;
            //优惠券流转状态	100224000未使用100224001已使用100224002已失效100224003已废弃
            public String couponStatus;
            //优惠券来源类型	100228000优惠券包100228001优惠券
            public String couponSourceType;
            //用户id
            public String customerId;
            //优惠券id
            public String id;
            //发送时间
            public String sendTime;

            /**
             * Holds the same coupon fields as its parent entry but has no isShowList or further
             * list, so nesting stops after one level.
             */
            public static class CouponVoBean implements Serializable {
                //优惠券名称
                public String couponName;
                //商品组名称
                public String productGroupName;
                //优惠券有效期 领取时间
                public String startEndTime;
                //开始时间
                public String effectiveDate;
                //结束时间
                public String expirationDate;
                //优惠券满减类型	100227000优惠金额 100227001优惠折扣
                public String couponType;
                //优惠金额 优惠折扣 （单位：元）
                public String discountValue;
                //门槛值（单位：元）
                public String thresholdValue;
                //优惠券流转状态	100224000未使用100224001已使用100224002已失效100224003已废弃
                public String couponStatus;
                //优惠券来源类型	100228000优惠券包100228001优惠券
                public String couponSourceType;
                //用户id
                public String customerId;
                //优惠券id
                public String id;
                //发送时间
                public String sendTime;
            }
        }

    }
}
