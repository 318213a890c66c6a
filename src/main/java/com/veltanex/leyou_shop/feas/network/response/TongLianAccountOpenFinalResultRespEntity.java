/*
 * Holds the open-account outcome as a String, so compare it as text, not as a boolean.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TongLianAccountOpenFinalResultRespEntity extends BaseEntity
{
	/**
	 账户开通结果（提交成功：true，提交失败：false）
	 */
	public String data;
}
