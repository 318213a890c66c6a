/*
 * Response whose data is a list of records pairing a customer with a join time, prize name, coupon
 * type, count and a give flag, all kept as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class LiveWinRecordEntity extends BaseEntity{

    public List<LiveWinRecordList> data;

    public static class LiveWinRecordList {

        public String customerId;
        public String customerName;
        public String joinTime;
        public String isGivePrize;
        public String prizeName;
        public String couponType;
        public String num;
    }
}
