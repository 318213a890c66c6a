/*
 * Holds payment-setting verification data: name, id card and phone, with a status and message for
 * each of the real-name, phone and card checks.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class PaymentSetInfoRespEntity extends BaseEntity {
    /*
        付款设置信息认证参数
*/


    public DataBean data;
    public boolean success;
    public static class DataBean implements Serializable{

        public String name;
        public String idCard;
        public String phone;
        public String realStatus;
        public String realMsg;
        public String phoneStatus;
        public String phoneMsg;
        public String cardStatus;
        public String cardMsg;
    }
}
