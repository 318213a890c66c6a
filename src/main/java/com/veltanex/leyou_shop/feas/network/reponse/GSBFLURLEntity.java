/*
 * Response whose data payload is a single plain string rather than a nested object.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class GSBFLURLEntity extends BaseEntity {

    public String data;
}
