/*
 * Groups live coupons into three lists, each paired with a count string, and all of them use the
 * same LiveCouponsList type. The counts are separate fields, so nothing here ties useConponCount
 * to the size of useCouponList.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class LiveCouponListEntity extends BaseEntity {

    public LiveCouponData data;

    public static class LiveCouponData {
        public String useConponCount;
        public String noUseConponCount;
        public String deadTimeConponCount;
        /**
         * Each list may be null if not set, so check it before use.
         */
        public List<LiveCouponsList> useCouponList;
        public List<LiveCouponsList> noUseCouponList;
        public List<LiveCouponsList> deadTimeCouponList;
    }

    /**
     * "title": "卖多得比例",
     * "rule": "50",
     * "deadTime": "2019-01-02 18:36:19",
     * "isDestined": "1",
     * "couponId": "cliq",
     * "useRuleValue": "30",
     * "liveName": "00",
     * "winPrizeId": "1ed5b4e423f4400fada429f70f62cfd6",
     * "isUseWithVoucher": "0"
     **/
    public static class LiveCouponsList implements Serializable {
        public String title;
        public String rule;
        public String deadTime;
        public String isDestined;
        public String couponId;
        public String useRuleValue;
        public String liveName;
        public String winPrizeId;
        public String isUseWithVoucher;
        /**
         * money and mainInfoId do not appear in the sample above and may be empty or null.
         */
        public String money;
        public String mainInfoId;
    }
}
