package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

/**
 * accountType uses "0" for company and "1" for personal, the reverse of memberType in
 * TongLianWalletAmountRespEntity. memberType here has its own codes: 10, 11 and 20.
 */
public class TongLianCompanyAccountCreateRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * The field phone binds the JSON key "phone"; the customerPhone named in its doc is not read.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	id	id
		 */
		public String id;
		/**
		 * @type	String	memberType	客户会员类型（10-经销商，11-分销商，20-个体商户）
		 */
		public String memberType;
		/**
		 * @type	String	customerId	客户id
		 */
		public String customerId;
		/**
		 * @type	String	customerName	客户名称
		 */
		public String customerName;
		/**
		 * @type	String	bizUserId	云商通平台会员标识
		 */
		public String bizUserId;
		/**
		 * @type	String	customerPhone	会员手机号(登录用户名)
		 */
		public String phone;
		/**
		 * @type	String	isDel	是否删除（0:否，1:是）
		 */
		public String isDel;
		/**
		 * @type	String	isBindPhone	是否绑定手机（0:否，1:是）
		 */
		public String isBindPhone;
		/**
		 * @type	String	isSetPwd	是否设置登录密码（0:否，1:是）
		 */
		public String isSetPwd;
		/**
		 * @type	String	payPassword	支付密码
		 */
		public String payPassword;
		/**
		 * @type	String	pwdCreateTime	初始化密码时间
		 */
		public String pwdCreateTime;
		/**
		 * @type	String	bindCreateTime	绑定时间
		 */
		public String bindCreateTime;
		/**
		 * @type	String	createTime	创建时间
		 */
		public String createTime;
		/**
		 * @type	String	updateTime	修改时间
		 */
		public String updateTime;
		/**
		 * @type	String	yunstUserId	云商通专用唯一id
		 */
		public String yunstUserId;
		/**
		 * @type	String	storeId
		 */
		public String storeId;
		/**
		 * @type	String	accountType	会员账户类型: 0-公司账户 1-个人账户
		 */
		public String accountType;
		/**
		 * @type	String	factoryCode
		 */
		public String factoryCode;
	}




}
