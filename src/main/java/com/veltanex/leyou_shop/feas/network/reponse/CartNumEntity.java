/*
 * Wraps a response whose data holds a single count, kept as a String rather than a number.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class CartNumEntity extends BaseEntity {

    public CartNum data;

    public class CartNum{
        public String count;
    }
}
