/*
 * A plain photo-slot descriptor that, unlike the response entities, extends nothing.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class TaskPhoto
{
	// 类型：1品项，2尺寸
	public String type;
	public int sortId;
	// 陈列位置
	public String eg;
	// 描述
	public String cue;

}
