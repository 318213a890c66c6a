/*
 * Response whose data carries one coupon choice with its pay and subtract amounts, all kept as
 * strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class LiveCouponsSelectEntity extends BaseEntity{

    public LiveCouponsSelect data;

    public static class LiveCouponsSelect {

        public String coupponId;
        public String payAmount;
        public String needSubtract;
        public String couponName;
        public String winPrizeId;
    }
}
