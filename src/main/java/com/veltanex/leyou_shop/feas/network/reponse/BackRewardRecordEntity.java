/*
 * Rebate record list, one entry per record, with activity, amount, SKU, type, status and time
 * fields all kept as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 回佣记录
 */
public class BackRewardRecordEntity extends BaseEntity {

    public List<BackRewardRecord> data;

    /**
     * All fields are strings, including amt and exchangeLimitNum, so parse them before
     * calculating.
     */
    public static class BackRewardRecord{
        public String activityChannel;
        public String activityId;
        public String activityName;
        public String amt;
        public String createTime;
        public String exchangeLimitNum;
        public String id;
        public String logType;
        public String rebateType;
        public String skuId;
        public String skuName;
        public String status;
        public String time;
    }

}
