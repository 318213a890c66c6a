/*
 * Extends BaseEntity with a data list of usage records, each with used amount, date, the SKU name
 * and id, and an eccNum value.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class RebateDetailUsedEntity extends BaseEntity {

    public List<RebateDetailUsed> data;

    public static class RebateDetailUsed {

        public String useAmt;
        public String skuName;
        public String eccNum;
        public String skuId;
        public String useDate;

    }
}
