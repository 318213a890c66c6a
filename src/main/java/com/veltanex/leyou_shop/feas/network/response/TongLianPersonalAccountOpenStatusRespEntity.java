package com.veltanex.leyou_shop.feas.network.response;

/**
 * 查询个人账户开户 审核进度 的接口返回实体类
 */
public class TongLianPersonalAccountOpenStatusRespEntity extends BaseEntity
{
	public DataBean data;

	/**
	 * node may be null, which its doc lists first, so null-check it before comparing.
	 */
	public static class DataBean
	{

		/**
		 * @type	String	bizUserId	云商通平台会员标识
		 */
		public String bizUserId;
		/**
		 * @type	String	node	提交节点
		 	null	SUBMIT--提交，已提交等待审核，SUCCESS--审核成功，已开通钱包；FAIL--失败，失败后重新提交，重复上述操作
		 */
		public String node;
	}

}
