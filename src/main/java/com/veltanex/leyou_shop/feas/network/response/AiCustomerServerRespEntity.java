/*
 * Response whose data is a single string rather than an object.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class AiCustomerServerRespEntity extends BaseEntity{


    public String data;

}
