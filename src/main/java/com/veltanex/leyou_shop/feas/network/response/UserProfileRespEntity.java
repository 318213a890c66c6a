/*
 * Profile response in which data holds the user's identity, contact, address and birthday fields
 * as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class UserProfileRespEntity extends BaseEntity
{

	public DataBean data;

	public static class DataBean
	{
		public String userNum;
		public String colaNum;
		/**
		 * 理货员才有
		 */
		public String storeName;
		public String registerAddress;
		public String phone;
		public String receiveAddress;
		public String birthday;
		public String userId;
		public String id;
		/**
		 * A flag kept as a String, so compare it as text rather than treating it as a boolean.
		 */
		public String isFirstNum;
		/**
		 * 头像七牛 key 各端均不显示头像内容
		 */
		public String headImage;
		public String userName;
		/**
		 * 0-人妖；1-男；2-女
		 */
		public String gender;
	}

}
