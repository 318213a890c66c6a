/*
 * Carries path, appId and oldId strings inside a Serializable data object.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class QrCodeVarifyResultCode1RespEntity extends BaseEntity {

	public DataBean data;


	public static class DataBean implements Serializable {

		public String path;
		public String appId;
		public String oldId;
	}
}
