/*
 * Carries a single status value inside a nested data object, kept as a String rather than a
 * number.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class OsocSignStatusRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {
        // 1:已签收 0：未签收
        public String status;
    }
}
