package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TongLianWalletBillsListRespEntity extends BaseEntity
{

	public List<DataBean> data;

	/**
	 * Every value, amount included, is a String. hasCashOut is "1" when there is cash-out data.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	name	名称
		 */
		public String name;
		/**
		 * @type	String	id	id
		 */
		public String id;
		/**
		 * @type	String	amount	交易金额，单位元，分为单位
		 */
		public String amount;
		/**
		 * @type	String	createTimeStr	创建时间字符串
		 */
		public String createTimeStr;
		/**
		 * @type	String	hasCashOut	是否有提现，1，有数据
		 */
		public String hasCashOut;
		/**
		 * @type	String	statusName	状态
		 */
		public String statusName;
		/**
		 * @type	String	tranType	交易事件
		 */
		public String tranType;
	}

}
