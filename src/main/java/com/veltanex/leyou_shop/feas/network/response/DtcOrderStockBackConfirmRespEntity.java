/*
 * Carries the return-confirmation result: the order code, plus whether a top-up payment is still
 * needed and how much it is.
 */
package com.veltanex.leyou_shop.feas.network.response;

// 动销宝确认退货
public class DtcOrderStockBackConfirmRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String orderCode;
        public String isMendMoney;//是否需要补款，0线上支付，1现金支付，2不需要支付
        public String mendMoney;//需要补款的实际金额
    }
}
