/*
 * Here data is a bare String rather than a nested object.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class OrderStatusTimeEntity extends BaseEntity {
    public String data;
}
