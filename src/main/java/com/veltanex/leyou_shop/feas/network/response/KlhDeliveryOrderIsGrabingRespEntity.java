/*
 * Response whose data is a primitive boolean, so it reads false when never set.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class KlhDeliveryOrderIsGrabingRespEntity extends BaseEntity {

    public boolean data;
}
