/*
 * Carries a count and a show flag, both as strings that need parsing before numeric checks.
 */
package com.veltanex.leyou_shop.feas.network.response;

/**
 * 优惠券是否过期
 */
public class CouponOverTimeRespEntity extends BaseEntity{


    public DataBean data;

    public static class DataBean{
        //大于0就显示没为不显示了
        public String num;

        //是否显示即将过期  1是  2 否
        public String isShow;
    }
}
