/*
 * Extends BaseEntity with a data list of coupons, each with discount and threshold values,
 * effective and expiry dates, status, type and source as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class QueryCouponBagEntity extends BaseEntity {

    public List<QueryCouponBag> data;

    public static class QueryCouponBag {

        public String discountValue;
        public String thresholdValue;
        public String couponName;
        public String number;
        public String expirationDate;
        public String productGroupCode;
        public String customerId;
        public String status;
        public String couponType;
        public String couponSourceType;
        public String effectiveDate;
        public String id;

        /**
         * The only non-text field, false on each new coupon, used as a show-list flag.
         */
        public boolean isShowList = false;


    }
}
