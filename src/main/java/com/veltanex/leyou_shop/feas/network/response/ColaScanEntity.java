/*
 * Describes a scanned coupon: its name, redeem window, eligible cities, description and status,
 * all as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class ColaScanEntity extends BaseEntity {
    public ColaScanData data;

    /**
     * Non-static, so instances belong to an enclosing ColaScanEntity.
     */
    public class ColaScanData implements Serializable {

        public String name;
        public String redeemStartTime;
        public String redeemEndTime;
        public String userId;
        public String availableRedeemCities;
        public String description;
        public String status;
        public String coupon;
    }
}
