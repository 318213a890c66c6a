/*
 * Carries the cart count as text inside a non-static inner class.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class CartNumEntity extends BaseEntity {

    public CartNum data;

    public class CartNum {
        public String count;
    }

}
