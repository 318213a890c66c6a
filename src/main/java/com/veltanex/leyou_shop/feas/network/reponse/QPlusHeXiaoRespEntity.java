/*
 * Carries one coupon record: type, name, description, user and coupon ids, a redeem start and end
 * time, a status, a barcode display flag and a list of cities where it can be redeemed.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class QPlusHeXiaoRespEntity extends BaseEntity {

	public DataBean data;

	public static class DataBean implements Serializable{

		public String type;
		public String description;
		public String name;
		public String userId;
		public String redeemStartTime;
		public String redeemEndTime;
		public String koId;
		public String coupon;
		public String status;
		public String isNeedBarCode; //0：不展示 1：展示
		public List<String> availableRedeemCities;
	}
}
