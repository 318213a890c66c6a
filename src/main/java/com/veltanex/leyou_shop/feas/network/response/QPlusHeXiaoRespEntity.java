/*
 * Extends BaseEntity with Serializable data for one coupon record. It holds ids, a redeem start
 * and end time, status, type, name and description. A bar-code flag is kept as a string, and a
 * list names the cities where the coupon can be redeemed.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class QPlusHeXiaoRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean  implements Serializable{

        public String koId;
        public String redeemStartTime;
        public String status;
        public String redeemEndTime;
        public String userId;
        public String coupon;
        public String isNeedBarCode;
        public String description;
        public String type;
        public String name;
        public List<String> availableRedeemCities;


    }
}
