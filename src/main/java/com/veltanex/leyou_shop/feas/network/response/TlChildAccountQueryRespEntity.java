/*
 * Account-query response whose data carries only the customer's name as a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TlChildAccountQueryRespEntity extends BaseEntity
{

	/**
	 * data : {"customerName":"12234"}
	 */

	public DataBean data;

	public static class DataBean
	{
		/**
		 * customerName : 12234
		 */

		public String customerName;
	}
}
