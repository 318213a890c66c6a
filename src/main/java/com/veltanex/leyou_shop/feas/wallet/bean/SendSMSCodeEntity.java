/*
 * Response body after an SMS code request, carrying the message order number, receiving mobile,
 * balance and handling-fee details as strings.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

public class SendSMSCodeEntity extends BaseEntity {

    public SendSMSCode data;

    public class SendSMSCode {

        public String messageOrderNo;
        public String handlingFee;
        public String reservedMsg;
        public String serviceAmtType;
        public String receiveMobile;
        public String balance;
        public String handlingFeePer;
    }
}
