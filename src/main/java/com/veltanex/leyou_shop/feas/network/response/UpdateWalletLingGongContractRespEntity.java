/*
 * Contract-update response in which data holds one status string, such as STOP in the sample.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class UpdateWalletLingGongContractRespEntity extends BaseEntity
{


	/**
	 * data : {"status":"STOP"}
	 */

	public DataBean data;

	public static class DataBean
	{
		public String status;
	}
}
