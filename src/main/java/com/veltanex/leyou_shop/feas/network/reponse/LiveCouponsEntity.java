/*
 * Splits live coupons into usable and unusable lists with their counts. Each Coupons entry adds
 * noUseReason and an isChoose boolean to the fields carried by LiveCouponListEntity's entries.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class LiveCouponsEntity extends BaseEntity {
    public LiveCoupons data;

    public static class LiveCoupons {
        public String usableCount;
        public String noUsableCount;
        public List<Coupons> usAbleCoupons;
        public List<Coupons> noUsAbleCoupons;
    }

    public static class Coupons implements Serializable {
        public String isUseWithVoucher;
        public String mainInfoId;//活动id

        public String title;
        public String rule;
        public String deadTime;
        public String isDestined;
        public String couponId;
        public String useRuleValue;
        public String liveName;
        public String winPrizeId;
        public String money;
        public String noUseReason;

        /**
         * Defaults to false, so no coupon starts chosen.
         */
        public boolean isChoose;

    }

}
