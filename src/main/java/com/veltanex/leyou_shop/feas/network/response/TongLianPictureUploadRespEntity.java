package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class TongLianPictureUploadRespEntity extends BaseEntity
{

	public DataBean data;

	/**
	 * result is text describing success or failure, not a boolean.
	 */
	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	result	上传结果：成功、失败
		 */
		public String result;
		/**
		 * @type	String	bizUserId	bizUserId
		 */
		public String bizUserId;
	}
}
