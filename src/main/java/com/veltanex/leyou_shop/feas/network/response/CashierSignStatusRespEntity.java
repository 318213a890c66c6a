/*
 * Carries a sign-up state: apply status, status, registration type and a sign-up URL.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class CashierSignStatusRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean{
        public String applyStatus;
        public String status;
        public String regMerType;
        public String signUpUrl;
    }

}
