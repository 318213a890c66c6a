/*
 * Groups coupons into five lists that share the one Fl type: used, unused, expired, usable and not
 * usable.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class CouponsFlEntity extends BaseEntity {

    public CouponsFlEntity.CouponsFl data;

    public static class CouponsFl {
        public List<Fl> used;
        public List<Fl> unUsed;
        public List<Fl> expire;
        public List<Fl> useList;
        public List<Fl> noUseList;
    }

    /**
     * One coupon entry; isChoose is its only boolean and starts false, while noUseReason, minMoney
     * and isCash are Strings like the rest.
     */
    public static class Fl implements Serializable {

        public String amt;
        public String type;
        public String name;
        public String money;
        public String useRuleStr;
        public String timeStr;
        public String id;
        public String isShow;
        public String noUseReason;
        public boolean isChoose;
        public String couponType;
        public String platType;
        public String skuName;
        public List<GsbProsListDto> gsbProsListDto;
        public String minMoney;
        public String proId;
        public String isCash;
    }


    /**
     * Distinct from FillOrderEntity.GsbProsListDto even though both hold amt and title, so values
     * cannot be assigned across the two.
     */
    public static class GsbProsListDto implements Serializable {
        public String amt;
        public String title;
    }
}
