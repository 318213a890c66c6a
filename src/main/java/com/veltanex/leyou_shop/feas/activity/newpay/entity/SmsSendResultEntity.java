/*
 * Holds the response to an SMS send request: the inherited code and msg plus an SmsData payload
 * with return code, message, serial number, card number and verification-code voucher number.
 * Equality and hashing run over code, msg and data, and data's own equality covers all five of its
 * fields. SmsData.isSuccess reads the payload's returnCode, which is a check apart from the outer
 * code.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.Objects;

public class SmsSendResultEntity extends BaseEntity {
    public SmsData data;

    public SmsSendResultEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SmsSendResultEntity that = (SmsSendResultEntity) o;
        // The data comparison goes to SmsData.equals, so two results match only when their whole
        // payloads match field by field.
        return Objects.equals(code, that.code) && Objects.equals(msg, that.msg) && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so data's hash comes from
        // SmsData.hashCode.
        return Objects.hash(code, msg, data);
    }

    @Override
    public String toString() {
        return "SmsSendResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The fields are public and also have getter and setter pairs; both routes read and write the
     * same state.
     */
    static public class SmsData {
        public Integer returnCode;
        public String returnMsg;
        public String trxSerno;
        public String cardNo; // 银行卡号
        public String verifyCodeNo; // 短信校验凭证号

        public SmsData() {
        }

        /**
         * Takes the five values in declaration order and stores them as given, nulls included.
         */
        public SmsData(Integer returnCode, String returnMsg, String trxSerno, String cardNo, String verifyCodeNo) {
            this.returnCode = returnCode;
            this.returnMsg = returnMsg;
            this.trxSerno = trxSerno;
            this.cardNo = cardNo;
            this.verifyCodeNo = verifyCodeNo;
        }

        public Integer getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(Integer returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMsg() {
            return returnMsg;
        }

        public void setReturnMsg(String returnMsg) {
            this.returnMsg = returnMsg;
        }

        public String getTrxSerno() {
            return trxSerno;
        }

        public void setTrxSerno(String trxSerno) {
            this.trxSerno = trxSerno;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getVerifyCodeNo() {
            return verifyCodeNo;
        }

        public void setVerifyCodeNo(String verifyCodeNo) {
            this.verifyCodeNo = verifyCodeNo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SmsData smsData = (SmsData) o;
            // Compares all five fields with Objects.equals, so two null values count as equal.
            return Objects.equals(returnCode, smsData.returnCode) && Objects.equals(returnMsg, smsData.returnMsg) && Objects.equals(trxSerno, smsData.trxSerno) && Objects.equals(cardNo, smsData.cardNo) && Objects.equals(verifyCodeNo, smsData.verifyCodeNo);
        }

        @Override
        public int hashCode() {
            // Uses the same five fields as equals, which keeps equal payloads at equal hashes.
            return Objects.hash(returnCode, returnMsg, trxSerno, cardNo, verifyCodeNo);
        }

        @Override
        public String toString() {
            // Includes cardNo exactly as held, with no masking applied here.
            return "SmsData{" +
                    "returnCode=" + returnCode +
                    ", returnMsg='" + returnMsg + '\'' +
                    ", trxSerno='" + trxSerno + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    ", verifyCodeNo='" + verifyCodeNo + '\'' +
                    '}';
        }

        public boolean isSuccess() {
            // The null check comes first because comparing a null Integer with 0 would unbox it
            // and throw NullPointerException. The comparison is by value: returnCode 0 gives true,
            // while 1 or null gives false.
            return returnCode != null && returnCode == 0;
        }
    }
}
