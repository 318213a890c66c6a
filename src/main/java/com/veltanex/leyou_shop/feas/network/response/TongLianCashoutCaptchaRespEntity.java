package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianCashoutCaptchaRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * Gson matches keys case-sensitively, so bizUserId binds the key "bizUserId" and not the
	 * "BizUserId" named in its doc.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	bizOrderNo	云商通交易流水号
		 */
		public String bizOrderNo;
		/**
		 该参数是青岛银行之前的APP返回的用于自身的唯一标识，现在SDK做为预留字段，验证码接口不需要该参数
		 * null	String null	BizUserId	青岛银行用户标识号
		 */
		public String bizUserId;
		/**
		 * @type	String	payFailMessage	提现失败原因
		 */
		public String payFailMessage;
		/**
		 * @type	String	payStatus	提现状态：
		 * 	INIT：待处理
		 PAYING：支付中
		 PAYSUCCESS：支付成功
		 PAYFAILED：支付失败
		 */
		public String payStatus;
	}
}
