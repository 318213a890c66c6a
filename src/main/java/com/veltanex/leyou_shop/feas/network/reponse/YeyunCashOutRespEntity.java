/*
 * Holds the result of a cash-out request: order number and id, times, the card info and name
 * shown, the task number and the total, and every field is a String.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class YeyunCashOutRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        public String orderNum;

        public String time;

        public String cardInfo;// "cardInfo": "工商银行-尾号0000",

        public String taskNumber; //任务编号

        public String totalMoney;  //  "totalMoney": "80.0"
        public String name;  //    "name": "工行金冲卡",
        public String orderId;
        public String requestTime;
    }
}
