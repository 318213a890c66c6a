package com.veltanex.leyou_shop.feas.network.response;

/**
 * 判断是否显示子账户中的提示信息
 */
public class TongLianChildAccWalletReddotRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * Both flags are the strings "0" or "1", not booleans.
	 */
	public static class DataBean
	{

		/**
		 * @type	String	isShowBindModule	是否需要在我的钱包里显示绑定信息（添加子账户，确定绑定。。。等提示）：
		 0--不显示，1--显示
		 */
		public String isShowBindModule;
		/**
		 * @type	String	isShowAuditWarn	是否需要在我的钱包里显示审核警告（这里面隐藏`确定绑定`这个选项）：0--不显示，1--显示
		 */
		public String isShowAuditWarn;
	}
}
