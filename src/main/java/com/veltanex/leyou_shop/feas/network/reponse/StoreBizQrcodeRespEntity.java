/*
 * Holds a list of entries with nickName and nybCustomerId, each with an isChosen flag that starts
 * false.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class StoreBizQrcodeRespEntity extends BaseEntity {

	public  List<DataBean> data;

	public static class DataBean implements Serializable {

		public boolean isChosen = false;
		public String nickName;
		public String nybCustomerId;
	}
}
