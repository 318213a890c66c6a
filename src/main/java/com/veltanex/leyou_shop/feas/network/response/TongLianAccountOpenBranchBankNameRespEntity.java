package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TongLianAccountOpenBranchBankNameRespEntity extends BaseEntity
{
	/**
	 * A list under data. Gson leaves it null rather than empty when the key is missing.
	 */
	public List<ListBean> data;

	public static class ListBean implements Serializable
	{
		/**
		 * @type	String	账户ID
		 */
		public String id;
		/**
		 * @type	String	支行号
		 */
		public String bankCode;
		/**
		 * @type	String	支行名称
		 */
		public String bankName;
		/**
		 * @type	String	地区编号
		 */
		public String areaCode;
		/**
		 * @type	String	支付行号
		 */
		public String payNo;
	}
}
