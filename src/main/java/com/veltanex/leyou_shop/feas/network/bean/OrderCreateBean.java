/*
 * Order creation payload of fifteen public string fields, amounts and goods lists included;
 * nothing is validated or computed, so each stays null until set.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class OrderCreateBean {

    public String buyCount;

    public String activityId;

    public String activityGoodsList;

    public String activityGiftGoodsList;

    public String orderMoney;

    public String ruleId;

    public String addressId;

    public String address;

    public String linkMan;

    public String mobile;

    public String remark;

    public String orderActualMoney;

    public String couponId;

    public String couponMoney;

    public String preferentialMoney;

}
