/*
 * Holds a list of campaigns, each with validity date, bonus and order amounts, type, name and a
 * goods list. Every nested level is Serializable, and each goods entry has an out flag that is
 * false unless set.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class RedpocketActListRespEntity extends BaseEntity {

	public List<DataBean> data;

	public static class DataBean implements Serializable {

		public String validityDate;
		public String bonusAmount;
		public String orderAmount;
		public String id;
		public String campaignType;
		public String campaignName;
		public List<GoodsJsonBean> goodsJson;

		public static class GoodsJsonBean implements Serializable {

			public String amt;
			public String name;
			public String skuId;
			public String id;
			public String picture;
			public String unit;
			public boolean out;
			public String vigourAmt;
		}
	}
}
