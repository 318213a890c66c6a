/*
 * A response whose data is a single string, next to BaseEntity's code and messages.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class AiCustomerServerRespEntity extends BaseEntity {

  public String data;
}
