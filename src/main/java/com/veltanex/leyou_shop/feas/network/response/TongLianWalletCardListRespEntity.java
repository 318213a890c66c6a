package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TongLianWalletCardListRespEntity extends BaseEntity
{
	public List<DataBean> data;

	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	bankName	银行名称
		 */
		public String bankName;
		/**
		 * @type	String	id	当前账户的id
		 */
		public String id;
		/**
		 * @type	String	cardNo	银行卡账号
		 */
		public String cardNo;
		/**
		 * @type	String	cardType	卡类型
		 */
		public String cardType;
		/**
		 * @type	String	bankCardPro	null
		 */
		public String bankCardPro;
		/**
		 * @type	String	cardCheck	是否通过绑卡，0--通过，1--通过
		 */
		public String cardCheck;
		/**
		 * @type	String	agreementNo	32
		 协议号
		 */
		public String agreementNo;
		/**
		 * Stays false when the JSON lacks the key, since Gson builds this class through its
		 * no-argument constructor.
		 */
		public boolean isChosen = false; // 选中的银行卡
	}
}
