/*
 * Value holder for four per-status coupon counts. The constructor takes them in the order unused,
 * used, expired, wasted, and since all are int, swapped arguments compile but misfile the counts.
 */
package com.veltanex.leyou_shop.feas.network.bean;

/**
 * 个人中心、订单确认页面所用，领取的券包中具体优惠券的不同状态的数量的实体类
 */

public class CouponPackageStatusCount {
    /**
     * 未使用
     */
    public int noUseNum;
    /**
     * 已使用
     */
    public int useNum;

    /**
     * 已过期
     */
    public int expireNum;

    /**
     * 已浪费
     */
    public int wastedNum;

    public CouponPackageStatusCount(int noUseNum, int useNum, int expireNum, int wastedNum) {
        this.noUseNum = noUseNum;
        this.useNum = useNum;
        this.expireNum = expireNum;
        this.wastedNum = wastedNum;
    }

}
