/*
 * Reminder-popup response in which data carries summary strings plus one TaskRemainsDTO per
 * unfinished task.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class TaskListRemindPopRespEntity extends BaseEntity
{

	/**
	 * data : {"diff":"2","taskRemains":[{"name":"铺货A-L红牛","week":"2","month":"0"},{"name":"铺货A-L红牛444444","week":"2","month":"0"}],"msg":"对比上一周期还有 2 个铺货毕业考核未完成~","income":"1000","salesAmt":"2654^摩多1243^雷特饮品567^b11个样"}
	 */

	public DataBean data;

	public static class DataBean
	{
		/**
		 * diff : 2
		 * taskRemains : [{"name":"铺货A-L红牛","week":"2","month":"0"},{"name":"铺货A-L红牛444444","week":"2","month":"0"}]
		 * msg : 对比上一周期还有 2 个铺货毕业考核未完成~
		 * income : 1000
		 * salesAmt : 2654^摩多1243^雷特饮品567^b11个样
		 * ceaMsg
		 */

		public String diff;
		public String msg;
		public String income;
		/**
		 * Kept as one String. The sample joins several amounts with '^', and nothing here splits
		 * them.
		 */
		public String salesAmt;
		/**
		 * Not in the sample payload above, so it may be absent and stay null.
		 */
		public String ceaMsg;
		public List<TaskRemainsDTO> taskRemains;

		public static class TaskRemainsDTO
		{
			/**
			 * name : 铺货A-L红牛
			 * week : 2
			 * month : 0
			 */

			public String name;
			/**
			 * Week and month counts arrive as strings and need parsing before arithmetic.
			 */
			public String week;
			public String month;
		}
	}
}
