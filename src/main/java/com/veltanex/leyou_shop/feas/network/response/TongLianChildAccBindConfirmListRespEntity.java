package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TongLianChildAccBindConfirmListRespEntity extends BaseEntity
{

	public List<DataBean> data;

	/**
	 * Per the field docs, applyTime holds the date and applyDate holds the time of day.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	applyCustomerName	申请人姓名
		 */
		public String applyCustomerName;
		/**
		 * @type	String	applyTime	申请时间（年月日）
		 */
		public String applyTime;
		/**
		 * @type	String	applyDate	申请时间（时分秒）
		 */
		public String applyDate;
		/**
		 * @type	String	applyCustomerId	申请人id
		 */
		public String applyCustomerId;
		/**
		 * @type	String	desc	描述
		 */
		public String desc;
		/**
		 * @type	String	operateId	桥接表id
		 */
		public String operateId;
		/**
		 * @type	String	operateStatus	绑定状态：0-待确定，1-已接受，2-已拒绝，3-已过期
		 */
		public String operateStatus;
	}
}
