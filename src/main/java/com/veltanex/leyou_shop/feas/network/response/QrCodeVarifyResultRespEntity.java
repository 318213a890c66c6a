/*
 * Extends BaseEntity with data kept as a plain string instead of an object.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class QrCodeVarifyResultRespEntity extends BaseEntity {

    public String data;
}
