/*
 * Holds a scanned coupon's status, redeem window, cities, description, name and owner id, all as
 * Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;


public class ColaScanEntity extends BaseEntity {

    public ColaScanData data;

    /**
     * ColaScanData is a non-static inner class, so it keeps a hidden reference to its enclosing
     * entity and needs one to be created; Java serialization writes that reference along with it.
     */
    public class ColaScanData implements Serializable{


        public String status;
        public String coupon;
        public String availableRedeemCities;
        public String redeemEndTime;
        public String description;
        public String name;
        public String redeemStartTime;
        public String userId;
    }
}
