/*
 * Points response in which the integral, the isExist flag and the red-envelope count all arrive as
 * strings, so parse them before counting.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class UserIntergralRespEntity extends BaseEntity
{


	public DataBean data;

	public static class DataBean
	{
		/**
		 * integral : 0
		 * isExist : 0
		 * redEnvelopeCount : 0
		 */

		public String integral;
		public String isExist;
		public String redEnvelopeCount;
	}
}
