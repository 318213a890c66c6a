package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianCompanyAccountOpenStatusRespEntity extends BaseEntity
{


	public DataBean data;

	/**
	 * status and node are upper-case words compared as text. bizUserId binds "bizUserId", not the
	 * capitalised name in its doc.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	status	状态: INIT = 初始化，SUBMIT = 申请提交成功， CHECKPASS = 审核通过 CHECKFAILED = 审核不通过，SUCCESS = 开户成功，FAILED = 开户失败
		 */
		public String status;
		/**
		 * @type	String	node	提交节点: USERINFO(会员信息提交) BANKINFO(银行信息提交) LICENSE(营业执照上传) OPENACCT提交代表提现提交)
		 */
		public String node;
		/**
		 * @type	String	BizUserId	青岛银行用户标识号
		 */
		public String bizUserId;
		/**
		 * @type	String	authType	当前状态是实名还是开通。 00：表示认证信息 01：表示开户信息,提交成功的状态
		 */
		public String authType;
		/**
		 * @type	String	状态包括（开户中，开户成功，开户失败。与OCR比对失败字段字段拼接现实）客户身份证是否一致的状态结果：0：未对比 1：一致 2：不一致(OCR识别比对身份证身份证返回结果)
		 */
		public String ocrIdcardComparisonResult;
		/**
		 * @type	String	ocrRegnumComparisonResult	状态包括（开户中，开户成功，开户失败。与OCR比对失败字段拼接进行展现）客户营业执照是否一致的状态结果：0：未对比 1：一致 2：不一致(OCR识别比对营业执照返回结果)
		 */
		public String ocrRegnumComparisonResult;
	}
}
