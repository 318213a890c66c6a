/*
 * Pairs a brand coupon id with a brand company id; both fields are set after construction.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class PlatCouponIdBean {

    public PlatCouponIdBean(){}

    public String brandCouponId;
    public String brandCompanyId;

}
