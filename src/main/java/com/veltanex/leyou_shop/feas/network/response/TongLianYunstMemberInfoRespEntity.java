/*
 * Member-info response in which data carries only the bizUserId, kept as a string rather than a
 * number.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TongLianYunstMemberInfoRespEntity extends BaseEntity
{


	/**
	 * data : {"bizUserId":"666666552414"}
	 */

	public DataBean data;

	public static class DataBean
	{
		/**
		 * bizUserId : 666666552414
		 */
		public String bizUserId;
	}

}
