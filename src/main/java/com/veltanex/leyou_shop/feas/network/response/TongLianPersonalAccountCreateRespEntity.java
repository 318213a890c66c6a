/*
 * Personal-account creation response in which data returns only the member's bizUserId string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TongLianPersonalAccountCreateRespEntity extends BaseEntity
{

	public DataBean data;

	public static class DataBean
	{

		/**
		 * @type	String	bizUserId	云商通平台会员标识
		 */
		public String bizUserId;
	}

}
