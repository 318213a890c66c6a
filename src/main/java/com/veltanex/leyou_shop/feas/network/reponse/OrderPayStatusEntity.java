/*
 * Wraps one upper-case STATUS String under data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class OrderPayStatusEntity extends BaseEntity {
    public OrderPayStatus data;
    public static class OrderPayStatus{
        public String STATUS;
    }
}
