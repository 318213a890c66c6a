package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class TaskListEntityNew extends BaseEntity
{
	public List<ResultBean> data;

	/**
	 * Every field is a String, so codes and counts are compared or parsed as text. A missing key
	 * leaves null.
	 */
	public class ResultBean implements Serializable
	{
		public String salesAmt;
		public String isSales;
		/**
		 * 是否达标 0-不达标 1-达标
		 */
		public String salesIsQualified;
		public String title;//任务名称
		/**
		 * *type String 任务类型 0-铺货，1-返利，2激活，3陈列拍照，4返杆，5跨界毕业， 6-跨界升级,7 audit--早餐周转计划 8three_beverage--三饮任务
		 */
		public String type;
		public String status;//状态
		/**
		 * N
		 * int
		 * 任务的照片ID，只有拍照任务才有
		 */
		public String taskPhotoId;
		public String timeStr; //任务时间范围

		/**
		 * Parse both counts before comparing them, because as Strings "10" sorts before "9".
		 */
		public String successCount; //成功次数
		public String taskCount; //总次数

		public String toBeFinishTaskCount; //任务分解列表 未完成堆头
		public String light; //跨界灯，可乐

		public String isCola;
		public String startTime;//拍照开始时间截
		public String takePhotoCreateTime;//拍照时间

		public String taskId;

		public String income; // "income": "str",
		public String diff; //"diff": "str",
	}

}
