/*
 * List of red packets. Each DataBean adds campaign type, agent, order number, bank account and
 * account status to the detail fields. isDel is a primitive boolean that reads false when absent,
 * while status and bonus stay strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class YeyunRedPocketListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String status;
        public String startDate;
        public String endDate;
        public String bonus;
        public boolean isDel;
        public String campaignId;
        public String campaignName;
        public String campaignType;
        public String campaignCreateTime;
        public String factoryCode;
        public String customerId;
        public String agentCode;
        public String agentName;
        public String orderNum;
        public String customerName;
        public String bankAccount;
        public String accountStatus;
        public String claimSuccessTime;
        public String claimFailTime;
        public String claimTime;
        public String errMsg;

    }
}
