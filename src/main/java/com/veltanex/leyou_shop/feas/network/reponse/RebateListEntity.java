/*
 * Holds a list of rebate entries with type, expiry, total, used and unused amounts, status fields
 * and a list of sku id and name pairs. Pros is a static nested class of the entity, referenced as
 * RebateListEntity.Pros.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class RebateListEntity extends BaseEntity {
    public List<RebateList> data;

    public static class RebateList {
        public String tpType;
        public String expireDate;
        public String totalAmt;
        public String usedAmt;
        public String unUsedAmt;
        public String unit;
        public String tplvd;
        public String tplvn;
        public String tpStatus;
        public List<Pros> pros;
        public String eftdat;
    }

    public static class Pros {
        public String skuId;
        public String skuName;
    }
}
