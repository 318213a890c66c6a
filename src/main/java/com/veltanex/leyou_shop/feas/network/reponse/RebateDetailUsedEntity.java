/*
 * Holds a list of usage records, each naming a sku, an eccNum, the use date and the amount used.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class RebateDetailUsedEntity extends BaseEntity {
    public List<RebateDetailUsed> data;

    public static class RebateDetailUsed {
        public String skuId;
        public String skuName;
        public String eccNum;
        public String useDate;
        public String useAmt;
    }
}
