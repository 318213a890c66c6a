/*
 * Carries a sign-up URL, a merchant type and two separate status Strings, status and applyStatus.
 */
package com.veltanex.leyou_shop.feas.network.reponse;


public class CashierSignStatusRespEntity extends BaseEntity {
    public DataBean data;


    public static class DataBean {
        public String signUpUrl;
        public String regMerType;
        public String status;
        public String applyStatus;
    }
}
