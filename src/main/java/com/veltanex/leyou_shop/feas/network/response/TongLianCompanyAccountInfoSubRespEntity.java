/*
 * Real-name status response in which data holds the status code and, for an unverified member, the
 * reason.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TongLianCompanyAccountInfoSubRespEntity extends BaseEntity
{

	public DataBean data;

	public static class DataBean
	{
		// 认证状态: 1-未认证，2-认证成功，3-认证失败
		public String status;
		// 会员未实名原因(单状态下)
		public String failReason;
	}

}
