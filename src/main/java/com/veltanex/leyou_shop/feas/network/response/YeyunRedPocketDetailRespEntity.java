/*
 * Detail of one red packet: campaign data, the bonus amount, start and end dates, claim success,
 * failure and attempt times, and errMsg, with every field a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YeyunRedPocketDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String status;
        public String startDate;
        public String endDate;
        public String bonus;
        public String campaignId;
        public String campaignName;
        public String campaignCreateTime;
        public String customerId;
        public String errMsg;
        public String customerName;
        public String claimSuccessTime;
        public String claimFailTime;
        public String claimTime;

    }
}
