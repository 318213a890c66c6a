/*
 * Reports whether a password is configured, through the single isConfig string in data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class IsPwdOkRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String isConfig;//0:未配置 1:已配置
    }
}
