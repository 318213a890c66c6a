/*
 * Request body whose four string filters carry the status, type, expiry and issue codes documented
 * on each field; toString prints all four.
 */
package com.veltanex.leyou_shop.feas.network.bean;

/**
 * 对应接口QUERY_COUPON_LIST_FOR_ORDER的请求体
 */

public class CouponReqStatusBean {

    /**
     * Arguments follow field order status, type, expiry, issue; e.g. new CouponReqStatusBean("0",
     * "1", null, null) sets unused and online per the field docs and leaves the other two null.
     */
    public CouponReqStatusBean(String couponStatus, String couponType, String expiredType, String issueType) {
        this.couponStatus = couponStatus;
        this.couponType = couponType;
        this.expiredType = expiredType;
        this.issueType = issueType;
    }
    /**
     * 优惠券状态：0 未使用、1已使用、3已浪费、4已过期
     */
    public String couponStatus;

    /**
     * 优惠券类型：0 线下优惠券、1线上优惠券
     */
    public String couponType;

    /**
     * 是否即将过期：1是
     */
    public String expiredType;

    /**
     * 发券类型：1领取型券、2平台赠送、3兑换型券
     */
    public String issueType;

    /**
     * A null field prints as couponStatus='null', inside the quotes.
     */
    @Override
    public String toString() {
        return "CouponReqStatusBean{" +
                "couponStatus='" + couponStatus + '\'' +
                ", couponType='" + couponType + '\'' +
                ", expiredType='" + expiredType + '\'' +
                ", issueType='" + issueType + '\'' +
                '}';
    }
}
