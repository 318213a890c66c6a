/*
 * Menu-tree response with exactly three levels: DataBean.menus holds DataBeanX nodes, each with
 * SubMenusBeanX children, and each child holds SubMenusBean leaves. Every level repeats the same
 * five string fields (num, key, id, sortNo, type), but each level is its own class, so code
 * walking the tree needs a separate loop per level. The leaf class has no subMenus field, so
 * nesting deeper than three levels has nowhere to go.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class ThreeLevelMenuData extends BaseEntity
{

	/**
	 * data : {"menus":[{"num":"","key":"begin","id":"1","sortNo":"","subMenus":[{"num":"","key":"ryb","id":"ryb","sortNo":"2.1","subMenus":[{"num":"","key":"oa","id":"oa","sortNo":"2.2","type":"link"},{"num":"","key":"oa1","id":"oa1","sortNo":"2.3","type":"link"}],"type":""}],"type":""},{"num":"","key":"begin","id":"2","sortNo":"","subMenus":[{"num":"","key":"ryb","id":"ryb","sortNo":"2.1","subMenus":[],"type":"link"}],"type":"1"},{"num":"","key":"ydhy","sortNo":"3","id":"3","subMenus":[],"type":"link"},{"num":"","key":"finish","sortNo":"4","id":"4","subMenus":[{"num":"","key":"ryb","id":"ryb","sortNo":"2.1","subMenus":[],"type":"link"}],"type":"2"}],"authRoleId":""}
	 */

	public DataBean data;

	public static class DataBean
	{
		/**
		 * menus : [{"num":"","key":"begin","id":"1","sortNo":"","subMenus":[{"num":"","key":"ryb","id":"ryb","sortNo":"2.1","subMenus":[{"num":"","key":"oa","id":"oa","sortNo":"2.2","type":"link"},{"num":"","key":"oa1","id":"oa1","sortNo":"2.3","type":"link"}],"type":""}],"type":""},{"num":"","key":"begin","id":"2","sortNo":"","subMenus":[{"num":"","key":"ryb","id":"ryb","sortNo":"2.1","subMenus":[],"type":"link"}],"type":"1"},{"num":"","key":"ydhy","sortNo":"3","id":"3","subMenus":[],"type":"link"},{"num":"","key":"finish","sortNo":"4","id":"4","subMenus":[{"num":"","key":"ryb","id":"ryb","sortNo":"2.1","subMenus":[],"type":"link"}],"type":"2"}]
		 * authRoleId :
		 */

		public String authRoleId;
		public List<DataBeanX> menus;
	}

	public static class DataBeanX implements Serializable
	{
		/**
		 * num :
		 * key : begin
		 * id : 1
		 * sortNo :
		 * subMenus : [{"num":"","key":"ryb","id":"ryb","sortNo":"2.1","subMenus":[{"num":"","key":"oa","id":"oa","sortNo":"2.2","type":"link"},{"num":"","key":"oa1","id":"oa1","sortNo":"2.3","type":"link"}],"type":""}]
		 * type :
		 */

		public String num;
		public String key;
		public String id;
		/**
		 * A String such as "2.1", or empty in the sample, so sorting on it compares text unless
		 * parsed first. An empty value cannot be parsed as a number.
		 */
		public String sortNo;
		public String type;
		/**
		 * Can be an empty list, as for several entries in the sample, so check its size before
		 * reading children.
		 */
		public List<SubMenusBeanX> subMenus;

		public static class SubMenusBeanX implements Serializable
		{
			/**
			 * num :
			 * key : ryb
			 * id : ryb
			 * sortNo : 2.1
			 * subMenus : [{"num":"","key":"oa","id":"oa","sortNo":"2.2","type":"link"},{"num":"","key":"oa1","id":"oa1","sortNo":"2.3","type":"link"}]
			 * type :
			 */

			public String num;
			public String key;
			public String id;
			public String sortNo;
			public String type;
			public List<SubMenusBean> subMenus;

			public static class SubMenusBean implements Serializable
			{
				/**
				 * num :
				 * key : oa
				 * id : oa
				 * sortNo : 2.2
				 * type : link
				 */
				public String num;
				public String key;
				public String id;
				public String sortNo;
				/**
				 * In the sample, leaves carry type "link", while upper levels carry empty or
				 * numeric codes.
				 */
				public String type;
			}
		}
	}
}
