/*
 * Result of a cash-out request: payee name, card info, total amount, task number and order
 * identifiers, each kept as a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YeyunCashOutRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public String name;
        public String time;
        public String cardInfo;
        public String totalMoney;//请求提现的总金额
        public String taskNumber;
        public String requestTime;
        public String orderNum;
        public String orderId;//用来提现时客户id
    }
}
