/*
 * Holds a list of red-pocket records with agent, campaign, account, bonus, status and claim-time
 * fields. It adds agent, bank account and factory data on top of the fields the detail record
 * holds.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class YeyunRedPocketListRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String agentCode;
        public String agentName;
        public String customerId;
        public String campaignId;
        public String campaignName;
        public String campaignType;
        public String bankAccount;
        public String bonus;
        public String status;
        public String orderNum;
        public String errMsg;
        public String startDate;
        public String endDate;
        public String campaignCreateTime;
        public String accountStatus;

        public String claimTime;
        public String claimSuccessTime;
        public String claimFailTime;
        public String factoryCode;
        public String customerName;
        /**
         * isDel is a boolean here, while YeyunBankNameListRespEntity keeps isDel as a String.
         */
        public boolean isDel;

    }

}
