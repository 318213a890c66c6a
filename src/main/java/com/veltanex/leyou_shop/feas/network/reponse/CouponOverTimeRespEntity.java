/*
 * Holds an isShow flag and a num count, both as Strings that callers parse.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class CouponOverTimeRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String isShow;
        public String num;
    }
}
