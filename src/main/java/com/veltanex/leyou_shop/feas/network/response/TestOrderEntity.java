/*
 * Order-pricing response in which data is one Result with tonnage, several price strings, ProItem
 * order lines and TpPrd entries. Every amount is a String, so callers must parse it before any
 * sum.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TestOrderEntity extends BaseEntity
{

	/**
	 * code : 500
	 * message : 登录已超时，请重新登录
	 */

	public Result data;

	/**
	 * Non-static, unlike ProItem and TpPrd, so a Result instance is tied to an enclosing
	 * TestOrderEntity.
	 */
	public class Result
	{
		public String id;
		public String tonnage;
		public String pxyjprice;
		public String kpprice;
		public String hbprice;
		public String jszkprice;
		public String ordprice;

		public List<ProItem> items;
		public List<TpPrd> tpPrds;
		/**
		 * A message inside data, separate from the top-level message shown in the sample above.
		 */
		public String message;

	}

	public static class ProItem implements Serializable
	{
		public String id;
		public String unitOfWt;
		public String cumCfQty; //计量单位转换
		public String itmNumber; //项目编号
		public String material; // 物料名称
		public String netWeight; // 物料重量
		public String netPrice; // 价格
		public String salesUnit; // 销售方式
		public String picture; // 图片
		public String zzprodec;
		public String docNumber;
		public String dsdStock;
	}

	public static class TpPrd implements Serializable
	{
		public String productId;
		public String zznum;
		public String zzprodec;
		public String zexternalId;
		public String zexternaltxt;	//"zexternaltxt": "str"
		public String zdiscont; //"zdiscont": "str"
		public String zzmein; //"zzmein": "str"
		public String zzprice; //"zzprice": "str"
		public String zzdispri; //"zzdispri": "str"
		public String zzmeng; //"zzmeng": "str"
	}

}
