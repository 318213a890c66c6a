/*
 * Holds one activity summary: a QR code image URL plus charge-off counts and incomes for today and
 * in total, all Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

/**
 * 我的订单-》获客活动结果返回
 */
public class OsocActivityDataRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {
        public  String  qrCodeImgUrl;
        public  String   totalChargeOffCount;
        public  String   todayChargeOffCount;
        public  String   todayIncome;
        public  String   totalIncome;
    }
}
