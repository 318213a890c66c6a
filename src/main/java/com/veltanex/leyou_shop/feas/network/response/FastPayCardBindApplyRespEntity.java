/*
 * Carries the quick-pay card-binding reply as one serializable DataBean of strings that identify
 * the user, the card type, the transaction and the bank.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class FastPayCardBindApplyRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable{
        public String bizUserId;
        public String cardType;
        public String transDate;
        public String tranceNum;
        public String bankCode;
        public String bankName;
    }
}
