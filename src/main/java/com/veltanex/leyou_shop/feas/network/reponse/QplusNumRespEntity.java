/*
 * Carries its payload as a single raw string in data, with no nested object.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class QplusNumRespEntity extends BaseEntity {

	public String data;
}
