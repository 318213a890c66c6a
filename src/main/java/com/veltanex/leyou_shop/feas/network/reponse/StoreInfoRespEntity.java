/*
 * Carries one store record: id, name, adress, cola_num, coordinates as lng and lat strings,
 * customer name, two image fields and a pdf value.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class StoreInfoRespEntity extends BaseEntity {

	public DataBean data;

	public static class DataBean implements Serializable {

		public String id;
		public String pdf; // 控制打印合同是否显示
		public String name;
		public String adress;
		public String cola_num;
		public String lng;
		public String lat;
		public String billImageEg;
		public String customerName;
		public String serviceImageEg;
	}
}
