/*
 * Holds one red pocket's detail: campaign ids and name, bonus, status, error message, date range,
 * and the claim, success and failure times.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class YeyunRedPocketDetailRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {


        public String id;
        public String customerId;
        public String campaignId;
        public String campaignName;
        public String bonus;
        /**
         * The status is a String, so compare it with "0", "1" or "2" as text.
         */
        public String status;  //状态 0可领取 1已领取 2审核中
        public String errMsg;
        public String startDate;
        public String endDate;
        public String campaignCreateTime;

        public String claimTime;
        public String claimSuccessTime;
        public String claimFailTime;

        public String customerName;

    }

}
