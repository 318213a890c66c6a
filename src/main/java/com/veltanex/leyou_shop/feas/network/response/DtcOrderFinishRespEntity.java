/*
 * Response holder whose data is a primitive boolean, so an omitted value reads as false.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class DtcOrderFinishRespEntity extends BaseEntity{


    /**
     * data : true
     */

    public boolean data;
}
