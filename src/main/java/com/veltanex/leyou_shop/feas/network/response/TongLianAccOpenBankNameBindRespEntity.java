/*
 * Bind response that returns only the chosen bank's id inside data.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TongLianAccOpenBankNameBindRespEntity extends BaseEntity
{

	public DataBean data;

	public static class DataBean
	{

		/**
		 * @type	String	收款银行ID
		 */
		public String id;
	}
}
