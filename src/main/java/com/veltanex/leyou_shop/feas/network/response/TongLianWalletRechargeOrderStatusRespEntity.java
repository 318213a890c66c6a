package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianWalletRechargeOrderStatusRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * amount is in fen, so "100" is 1.00 yuan. orderStatus runs from "0" to "3" as text.
	 */
	public static class DataBean implements Serializable
	{

		/**
		 * @type	String	orderNo	订单号
		 */
		public String orderNo;
		/**
		 * @type	String	bizOrderNo	商户订单号(通联订单号)
		 */
		public String bizOrderNo;
		/**
		 * @type	String	orderStatus	0-待支付,1-支付中,2-支付成功,3-支付失败
		 */
		public String orderStatus;
		/**
		 * @type	String	amount	充值金额，单位分
		 */
		public String amount;
	}

}
