package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

/**
 * 校验客户是否开通云商通
 */
public class TongLianCheckIfYunstRespEntity extends BaseEntity
{


	public DataBean data;

	/**
	 * Every status here is a digit string: auditStatus runs "0" to "3", and the two OCR results
	 * use "0", "1" and "2". Compare them as text.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	memberInfoId	id
		 */
		public String memberInfoId;
		/**
		 * @type	String	customerId	指定的用户id
		 */
		public String customerId;
		/**
		 * @type	String	storeId	指定的门店id
		 */
		public String storeId;
		/**
		 * @type	String	vkorg	云商通的组织编号
		 */
		public String vkorg;
		/**
		 * @type	String	customerName	客户姓名
		 */
		public String customerName;
		/**
		 * @type	String	factoryCode	工厂编码
		 */
		public String factoryCode;
		/**
		 * @type	String	bizUserId	系统用户编号
		 */
		public String bizUserId;
		/**
		 * @type	String	auditStatus	审核状态: 0--等待开户申请，1--审核中，2--审核通过，3--审核失败
		 */
		public String auditStatus;
		/**
		 * @type	String	所属公司的话是不是绑定过手机号,0--没有绑定，1--已经绑定
		 */
		public String isBindPhone;
		/**
		 * @type	String	ocrRegnumComparisonResult，对比营业执照是否一致的状态结果：0：未对比 1：一致 2：不一致
		 */
		public String ocrRegnumComparisonResult;
		/**
		 * @type	String	ocrIdcardComparisonResult，对比身份证是否一致的状态结果：0：未对比 1：一致 2：不一致
		 */
		public String ocrIdcardComparisonResult;
	}
}
