/*
 * Extends BaseEntity with a data list of rebate entries. Each entry holds used, unused and total
 * amounts, expiry, status, unit and the products it covers.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class RebateListEntity extends BaseEntity {


    public List<RebateList> data;

    /**
     * Product reference used by each entry's pros list; declared at the outer level, not inside
     * RebateList.
     */
    public static class Pros {

        public String skuName;
        public String skuId;

    }

    public static class RebateList {

        public String tplvn;
        public String tpType;
        public String usedAmt;
        public String totalAmt;
        public String tplvd;
        public String unUsedAmt;
        public String expireDate;
        public String unit;
        public String eftdat;
        public String tpStatus;
        public List<Pros> pros;

    }
}
