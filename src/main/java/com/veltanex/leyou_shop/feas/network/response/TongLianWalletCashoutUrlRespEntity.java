/*
 * Cash-out response whose data is a single plain string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TongLianWalletCashoutUrlRespEntity extends BaseEntity
{
	public String data;
}
