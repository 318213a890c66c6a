/*
 * Holds a response whose data pairs a knvv string with an account balance, both kept as strings
 * without parsing.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;

/**
 * 根据客户编号获取余额
 */
public class BalanceByKnvvEntity extends BaseEntity {

    public BalanceByKnvv data;

    public static class BalanceByKnvv implements Serializable {
        public String knvv;
        public String accountBalance;

    }
}
