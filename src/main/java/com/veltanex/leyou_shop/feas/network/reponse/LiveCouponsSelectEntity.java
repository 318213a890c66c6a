/*
 * Returns the chosen coupon's name, the amount it subtracts, the amount left to pay and its ids,
 * all as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class LiveCouponsSelectEntity extends BaseEntity {

    public LiveCouponsSelect data;

    public static class LiveCouponsSelect {

        public String couponName;
        public String needSubtract;
        public String payAmount;

        public String coupponId;
        public String winPrizeId;

    }

}
