/*
 * Response whose data splits coupons into a usable list and a not-usable list with count strings,
 * both lists using the Serializable Coupons type.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class LiveCouponsEntity extends BaseEntity{

    public LiveCoupons data;

    public static class LiveCoupons {
        public String usableCount;
        public List<Coupons> usAbleCoupons;

        public String noUsableCount;
        public List<Coupons> noUsAbleCoupons;
    }

    public static class Coupons implements Serializable{

        public String isDestined;
        public String couponId;
        public String winPrizeId;
        public String title;
        public String mainInfoId;
        public String liveName;
        public String isUseWithVoucher;
        public String money;
        public String noUseReason;
        public String rule;
        public String deadTime;
        public String useRuleValue;

        /**
         * Defaults to false. Unlike the other fields it is a boolean, and LiveCouponsList has no
         * counterpart to it.
         */
        public boolean isChoose;

    }
}
