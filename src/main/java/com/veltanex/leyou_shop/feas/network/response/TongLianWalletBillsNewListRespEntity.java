package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TongLianWalletBillsNewListRespEntity extends BaseEntity
{

	public List<DataBean> data;

	/**
	 * orderType may list several types separated by commas, so split it before matching. tranType
	 * is compared as lower-case text such as "consume".
	 */
	public static class DataBean implements Serializable
	{

		/**
		 * @type	String	name	名称
		 */
		public String name;
		/**
		 * @type	String	amount	交易金额，单位元，分为单位
		 */
		public String amount;
		/**
		 * @type	String	orderId	应该用不到
		 */
		public String orderId;
		/**
		 * @type	String	id	id
		 */
		public String id;
		/**
		 * @type	String	createTimeStr	创建时间字符串
		 */
		public String createTimeStr;
		/**
		 * @type	String	hasCashOut	是否有提现，1，有数据
		 */
		public String hasCashOut;
		/**
		 * @type	String	orderType	订单类型，以逗号分开
		 */
		public String orderType;
		/**
		 * @type	String	description	金额
		 */
		public String description;
		/**
		 * @type	String	statusName	状态
		 */
		public String statusName;
		/**
		 * @type	String	tranType	交易事件 consume-消费  transfer-转账 receipt-收款 refund-退款 pay - 支出
		 */
		public String tranType;
	}

}
