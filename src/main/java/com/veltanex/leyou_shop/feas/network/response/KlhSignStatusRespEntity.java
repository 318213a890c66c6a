/*
 * Response whose data carries a sign status string plus two URL strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class KlhSignStatusRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * status :  1 协议签署已完成且允许直接访问订单结算页面，0 协议签署已完成但需审核（需展示协议详情页）,空 协议未签署
         */
        public String status;
        public String agreementUrl;
        public String H5url;
    }
}
