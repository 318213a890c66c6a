/*
 * Carries result and targetId strings on top of BaseEntityZKT.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

/**
 * 商品清单修改相关reponse
 */
public class SignUploadEntity extends BaseEntityZKT {
	public String result;
	public String targetId;
}
