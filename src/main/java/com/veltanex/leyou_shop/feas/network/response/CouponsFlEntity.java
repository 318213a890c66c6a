/*
 * Sorts coupons into five lists named for their use state. All five use one entry type, which can
 * list related products.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class CouponsFlEntity extends BaseEntity {

    public CouponsFl data;

    public static class CouponsFl {
        public List<Fl> useList;
        public List<Fl> noUseList;
        public List<Fl> used;
        public List<Fl> unUsed;
        public List<Fl> expire;
    }

    /**
     * Amounts such as money, amt and minMoney are strings, so comparisons need parsing first.
     */
    public static class Fl implements Serializable {
        public String id;
        public String name;
        public String money;
        public String type;
        public String amt;
        public String timeStr;
        public String useRuleStr;
        public String minMoney;
        public String noUseReason;
        /**
         * The only boolean in an entry; it starts false and sits beside the string fields.
         */
        public boolean isChoose;
        public String platType;
        public String payType;
        public String isCash;
        public String skuName;
        public String isShow;
        public String proId;
        //优惠券类型
        public String couponType;
        //关联商品
        public List<GsbProsListDto> gsbProsListDto;
    }

    public static class GsbProsListDto implements Serializable {
        //商品名
        public String title;
        //商品价格
        public String amt;
    }
}
