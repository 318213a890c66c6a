/*
 * Extends BaseEntity with data carrying only an order number string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class RewardExchangeConfirmRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String orderNo;

    }
}
