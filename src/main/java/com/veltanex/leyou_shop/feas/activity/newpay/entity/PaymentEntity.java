/*
 * Holds a response listing payment records, each a PaymentDetail of order, amount, channel, card
 * and status strings. PaymentDetail.getBankName turns payMode, cardType and bankShortName into a
 * display label for how the order was paid.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;

public class PaymentEntity extends BaseEntity {
    public List<PaymentDetail> data;

    static public class PaymentDetail {
        public Long id;
        public String factoryCode;
        public String customerId;
        public String customerName;
        public String signNo;
        public String orderNo;
        public String orderAmt;
        public String payWay;
        public String payMode;
        public String payStartTime;
        public String payEndTime;
        public String merId;
        public String bankShortName;
        public String cardType;
        public String payStatus;
        public String bizType;
        public String icbcOrderId;
        public String payTime;
        public String payTimeStr;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public Boolean isDel;
        public String transNo;
        public String transTime;
        public String accessType;
        public String msgId;
        public String cardNo;
        public String cardNoEncrypt;
        public String merPrtclNo;

        public PaymentDetail() {
        }

        public PaymentDetail(String s, String s1, String s2, String s3) {
        }

        /**
         * Builds the label in priority order: WeChat modes, then Alipay modes, then a bank-card
         * label from cardType and bankShortName.
         */
        public String getBankName() {
            String string = "";
            // payMode is checked first, so "ICBC_WEIXIN" or "WEIXIN" yields the WeChat label even
            // when card fields are set.
            if (payMode != null && (payMode.equals("ICBC_WEIXIN") || payMode.equals("WEIXIN"))) {
                string = "微信";
            } else if (payMode != null && (payMode.equals("ICBC_ALIPAY") || payMode.equals("ALIPAY"))) {
                string = "支付宝";
            } else if (cardType != null) {
                // Only exactly "DC" gives the savings-card suffix. For example, bankShortName "XY"
                // with "DC" gives "银行卡-XY储蓄卡", while any other non-null cardType gets the
                // credit-card suffix.
                if (cardType.equals("DC")) {
                    string = "银行卡-" + bankShortName + "储蓄卡";
                } else {
                    string = "银行卡-" + bankShortName + "信用卡";
                }
            } else {
                // With no cardType the label ends right after the bank short name.
                string = "银行卡-" + bankShortName ;
            }
            return string;
        }
    }
}
