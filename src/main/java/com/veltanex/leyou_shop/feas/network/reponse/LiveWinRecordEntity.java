/*
 * Holds a list of prize draw rows under data; each row keeps customer, prize, time, coupon type
 * and count as Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 直播中奖记录
 */
public class LiveWinRecordEntity extends BaseEntity {

    public List<LiveWinRecordList> data;

    public static class LiveWinRecordList {
        public String customerId;
        public String customerName;
        public String isGivePrize;
        public String prizeName;
        public String joinTime;
        public String couponType; //0：实物优惠券；1：金额优惠券
        /**
         * A String, so the count must be parsed before any arithmetic.
         */
        public String num;  //抽奖次数
    }
}
