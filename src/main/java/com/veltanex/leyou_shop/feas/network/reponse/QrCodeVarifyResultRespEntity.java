/*
 * Carries its payload as one plain string in data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class QrCodeVarifyResultRespEntity extends BaseEntity {

    public String data;
}
