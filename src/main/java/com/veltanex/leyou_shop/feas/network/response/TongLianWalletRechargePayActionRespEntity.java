package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianWalletRechargePayActionRespEntity extends BaseEntity
{

	public DataBean data;

	public static class DataBean implements Serializable
	{

		/**
		 * @type String 充值订单

		 */
		public String bizOrderNo;
		/**
		 * @type String 支付类型 0-原生支付 1-微信小程序支付
		 */
		public String validateType;
		/**
		 * @type String 微信小程序支付信息
		 */
		public String miniPayInfo;
		/**
		 * Raw text. No field here has the type PayInfoBean, so Gson never fills that class from
		 * this response.
		 */
		public String payInfo;

		/**
		 * Some docs below say Integer, but the fields are String. Gson reads a JSON number into
		 * them as text, so 100 becomes "100".
		 */
		public static class PayInfoBean implements Serializable
		{
			/**
			 * @type Integer 商户号
			 */
			public String cusid;
			/**
			 * @type String 应用appid
			 */
			public String appid;
			/**
			 * @type String 交易金额
			 */
			public String trxamt;
			/**
			 * @type String 商户交易单号
			 */
			public String reqsn;
			/**
			 * @type String 随机串
			 */
			public String randomstr;
			/**
			 * @type String 商品名称
			 */
			public String body;
			/**
			 * @type Integer 订单有效期
			 */
			public String validtime;
			/**
			 * @type String 签名
			 */
			public String sign;
			/**
			 * @type String 备注
			 */
			public String remark;
			/**
			 * @type String 异步地址
			 */
			public String notify_url;
			/**
			 * @type String 支付方式
			 */
			public String paytype;
			/**
			 * @type String APPID
			 */
			public String innerappid;
			/**
			 * @type String 机构号
			 */
			public String orgid;
			/**
			 * @type Integer 是否限定非信用卡支付
			 */
			public String limit_pay;
			/**
			 * @type Integer 测试用户标识
			 */
			public String asinfo;
			/**
			 * @type String 签名方式
			 */
			public String signtype;
			/**
			 * @type String 版本号
			 */
			public String version;
			public String bizOrderNo;
			public String bizUserId;
			public String memberPhone;
		}
	}
}
