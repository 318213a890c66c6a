/*
 * Wraps one int, cnQuery, which reads 0 until assigned, so not 2.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class OrderLoopRequestEntity extends BaseEntity {
    public OrderLoopRequest data;
    public class OrderLoopRequest {
        //为2时才可跳转付款成功页面
        public int cnQuery;
    }
}
