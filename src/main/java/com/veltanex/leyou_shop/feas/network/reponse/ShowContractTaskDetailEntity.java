/*
 * Carries its payload as one plain string in data.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class ShowContractTaskDetailEntity extends BaseEntity {
	/**
	 * 拟补充网点签约任务详情
	 */
	public String data;
}
