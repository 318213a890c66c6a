/*
 * Holds data as one raw String, so the nested counts shown in the sample are not mapped to fields
 * here.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TaskResultSumH5RespEntity extends BaseEntity
{

	/**
	 * data : {"waitTaskCount":{"total":4,"used":3},"importGoodTask":{"name":"必备好货可乐","status":"0"},"taskAmountList":[{"count":1,"content":"不合格"},{"count":3,"content":"待审核"},{"count":0,"content":"审核退回"},{"count":0,"content":"合格"}]}
	 */

	public String data;

}
