/*
 * Response carrying one int, cnQuery, which is 0 when absent.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class OrderLoopRequestEntity extends BaseEntity {
    public OrderLoopRequest data;

    public class OrderLoopRequest {
        public int cnQuery;
    }

}
