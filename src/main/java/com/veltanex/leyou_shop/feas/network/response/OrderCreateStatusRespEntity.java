/*
 * Returns the created order id plus two string flags, popup and countdown.
 */
package com.veltanex.leyou_shop.feas.network.response;

/** 确认下单 */
public class OrderCreateStatusRespEntity extends BaseEntity{


    public DataBean data;

    public static class DataBean {

        public String orderId;
        /** 库存异常订单 ，绑定品牌 */
        public String popup;
        /** 1 ，秒杀订单 */
        public String countdown;
    }
}
