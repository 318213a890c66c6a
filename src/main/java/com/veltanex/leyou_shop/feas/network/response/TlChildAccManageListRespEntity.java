/*
 * Sub-account management response in which data carries an audit check status, description, id and
 * submit-button flag. It also holds three lists of pending operations, split into add, bind and
 * unbind. The three item classes have the same four string fields but are separate types, so
 * moving an entry between lists means copying its fields.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TlChildAccManageListRespEntity extends BaseEntity
{

	/**
	 * data : {"addList":[],"bindList":[],"unBindList":[{"customerName":"","customerId":"","operateId":"2","operateStatus":"0"}],"operateCheckStatus":"0","operateCheckDesc":"待审核","operateCheckId":"162595222805185761","submitButtonStatus":"1"}
	 */

	public DataBean data;

	public static class DataBean implements Serializable
	{
		/**
		 * addList : []
		 * bindList : []
		 * unBindList : [{"customerName":"","customerId":"","operateId":"2","operateStatus":"0"}]
		 * operateCheckStatus : 0
		 * operateCheckDesc : 待审核
		 * operateCheckId : 162595222805185761
		 * submitButtonStatus : 1
		 */

		public String operateCheckStatus;
		public String operateCheckDesc;
		/**
		 * Kept as a String. The sample's 18-digit id is larger than a double can hold exactly, so
		 * parsing it as a double would lose digits.
		 */
		public String operateCheckId;
		public String submitButtonStatus;
		/**
		 * Empty in the sample, so expect empty lists rather than assume items are present.
		 */
		public List<AddListBean> addList;
		public List<BindListBean> bindList;
		public List<UnBindListBean> unBindList;

		public static class AddListBean implements Serializable
		{
			/**
			 * customerName :
			 * customerId :
			 * operateId :
			 * operateStatus :
			 */

			public String customerName;
			public String customerId;
			public String operateId;
			public String operateStatus;
		}

		public static class BindListBean implements Serializable
		{
			/**
			 * customerName :
			 * customerId :
			 * operateId :
			 * operateStatus :
			 */

			public String customerName;
			public String customerId;
			public String operateId;
			public String operateStatus;
		}

		public static class UnBindListBean implements Serializable
		{
			/**
			 * customerName :
			 * customerId :
			 * operateId :
			 * operateStatus :
			 */

			public String customerName;
			public String customerId;
			public String operateId;
			public String operateStatus;
		}
	}
}
