/*
 * Wraps an order id, countdown and popup flag as Strings under data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class OrderCreateStatusRespEntity extends BaseEntity {
    public DataBean data;
    public static class DataBean{
        public String countdown;
        public String orderId;
        public String popup;
    }
}
