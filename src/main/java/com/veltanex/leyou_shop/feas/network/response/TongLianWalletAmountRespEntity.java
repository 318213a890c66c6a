package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianWalletAmountRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * Amounts are whole fen in String form, so "1050" means 10.50 yuan. Parse them to an integer
	 * type before arithmetic. The flags are digit strings, and the childAccountAuditStatus codes
	 * do not follow the order of progress.
	 */
	public static class DataBean implements Serializable
	{

		/**
		 * @type	String	allAmount	总金额（分）
		 */
		public String allAmount;
		/**
		 * @type	String	withdrawAmount	可提现（分）
		 */
		public String withdrawAmount;
		/**
		 * @type	String	freezenAmount	冻结金额（分）
		 */
		public String freezenAmount;
		/**
		 * @type	String	nonWithdrawAmount	不可提现金额（分）
		 */
		public String nonWithdrawAmount;
		/**
		 * @type	String	transitAmount	入帐中金额 (分)
		 */
		public String transitAmount;
		/**
		 * @type	String	isBindPhone	供前端使用，1-已绑定手机号
		 */
		public String isBindPhone;
		/**
		 * 子账户的申请状态：9-当前账户被拒绝申请，2-当前账户通过了申请，1-当前账户被打回了申请(有拒绝选项，使用后继续审核)，8-没有权限访问云商通，0-等待审核（包括未提交申请和提交申请未核对），3-审核拒绝（不出现在我的钱包中）
		 */
		public String childAccountAuditStatus;
		/**
		 * 供前端使用，是否线上连锁商户的标志，0非，1是
		 */
		public String isChainCustomer;
		/**
		 * 用来判断是否显示线上绑定模块
		 */
		public String isShowBindModule;
		/**
		 * 用来判断是否确认审核
		 */
		public String isShowAuditWarn;
		/**
		 * @type	String	bizUserId	云商通用户ID
		 */
		public String bizUserId;
		/**
		 * @type	String	receiverName	业务员姓名-如果有绑定的业务员（若无为空），如果没有储户名（子账户可不用）
		 */
		public String receiverName;
		/**
		 * @type	String	receiverBizUserId	业务员的id-如果有绑定的业务员（子账户可不用）
		 */
		public String receiverBizUserId;
		/**
		 * 云商通账户类型1--公司 0--个人
		 */
		public String memberType;
		/**
		 * 个人钱包开通方式：1-注册，2-前往手机端开通
		 */
		public String openWallet;
		/**
		 * 1--特约商戶開戶 2--直營商戶開戶
		 */
		public String openWay;

		// 前端用，控制左道的子账户管理
		public String isShowChildModule;
		/**
		 * 提现提示语是否展示：0--不展示，1--展示
		 */
		public String isAuditTips;

		/**
		 * 供前端页面中调用接口时使用
		 */
		public String phone;
	}

}
