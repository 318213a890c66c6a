/*
 * Response holder whose data carries a single isConfig value kept as a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class IsPwdOkRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String isConfig;
    }
}
