/*
 * Response whose data groups coupons into three lists, each paired with a count string, and all
 * three lists share one Serializable row type.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class LiveCouponListEntity extends BaseEntity{

    public LiveCouponData data;

    public static class LiveCouponData {

        /**
         * The counts are separate strings; nothing here ties them to the sizes of their lists.
         */
        public String useConponCount;

        public List<LiveCouponsList> useCouponList;

        public List<LiveCouponsList> deadTimeCouponList;

        public String deadTimeConponCount;

        public List<LiveCouponsList> noUseCouponList;

        public String noUseConponCount;

    }

    /**
     * Declared at the top level of the entity rather than inside LiveCouponData, and reused by all
     * three lists.
     */
    public static class LiveCouponsList implements Serializable{

        public String deadTime;
        public String couponId;
        public String isDestined;
        public String mainInfoId;
        public String money;
        public String rule;
        public String title;
        public String winPrizeId;
        public String useRuleValue;

        public String liveName;
        public String isUseWithVoucher;
    }
}
