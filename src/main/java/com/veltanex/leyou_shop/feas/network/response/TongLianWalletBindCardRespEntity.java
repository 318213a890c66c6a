package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianWalletBindCardRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * cardType and identityType are two-digit codes such as "01". Keeping them as Strings
	 * preserves the leading zero.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	data.bankCode	卡的银行id
		 */
		public String bankCode;
		/**
		 * @type	String	data.bankName	卡的银行名称
		 */
		public String bankName;
		/**
		 * @type	String	data.bizUserId	会员业务号
		 */
		public String bizUserId;
		/**
		 * @type	String	data.cardNo	卡的号码
		 */
		public String cardNo;
		/**
		 * @type	String	data.cardType	卡的类型，输入01为借记卡
		 */
		public String cardType;
		/**
		 * @type	String	data.identityNo	会员身份证号码
		 */
		public String identityNo;
		/**
		 * @type	String	data.identityType	身份证类型，01表示身份证
		 */
		public String identityType;
		/**
		 * @type	String	data.name	银行卡名称
		 */
		public String name;
	}
}
