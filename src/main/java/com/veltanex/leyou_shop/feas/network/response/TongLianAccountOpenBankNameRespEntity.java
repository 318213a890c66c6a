/*
 * Bank-name list response in which each DataBean pairs a name with a code. Gson's SerializedName
 * maps the JSON key code to the field codeX.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TongLianAccountOpenBankNameRespEntity extends BaseEntity
{

	public List<DataBean> data;

	public static class DataBean implements Serializable
	{
		/**
		 * @type	String	收款行名称
		 */
		public String name;
		/**
		 * @type	String	收款行编码
		 */
		@SerializedName("code")
		public String codeX;
	}
}
