/*
 * Response holder for a created order, returning its code, its id and two money amounts, all as
 * strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

/***
 * 		分销商下单-L3
 */

public class DtcOrderCreateL3RespEntity extends BaseEntity {


    /**
     * data : {"orderCode":"D6ZHNdiLGZHo","orderId":"1682185300770349058","orderMoney":"123123.00","payMoney":"123123.00"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * orderCode : D6ZHNdiLGZHo
         * orderId : 1682185300770349058
         * orderMoney : 123123.00
         * payMoney : 123123.00
         */

        public String orderCode;
        /**
         * Kept as a String, so a 19-digit id like the sample keeps every digit, which a double
         * could not hold exactly.
         */
        public String orderId;
        public String orderMoney;
        public String payMoney;
    }
}
