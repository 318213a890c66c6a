package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianWalletCashoutRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * Both ids are returned together, and either may be null if omitted.
	 */
	public static class DataBean implements Serializable
	{

		/**
		 * @type	String	bizOrderNo	调用200接口后可查到的云商通订单号
		 */
		public String bizOrderNo;
		/**
		 * @type	String	bizUserId	调用200接口后可查到的云商通会员号
		 */
		public String bizUserId;
	}
}
