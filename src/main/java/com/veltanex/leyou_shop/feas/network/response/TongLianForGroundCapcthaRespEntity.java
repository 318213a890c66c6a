/*
 * Response whose data is a single string value, used as-is.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TongLianForGroundCapcthaRespEntity extends BaseEntity
{
/**
 * data : 43815728195231675343979799018647
 */
	public String data;
}
