/*
 * Response wrapper whose data is one string, with no further structure.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

/**
 * 银行卡信息出参
 */
public class BankBinResultEntity extends BaseEntity {
    public String data;
}
