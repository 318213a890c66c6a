/*
 * Extends BaseEntity with data kept as a single string rather than an object.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class QplusNumRespEntity extends BaseEntity {

    public String data;

}
