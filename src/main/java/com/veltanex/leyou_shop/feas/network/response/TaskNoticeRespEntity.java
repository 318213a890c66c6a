package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class TaskNoticeRespEntity extends BaseEntity
{

	/**
	 * {
	 * "data": {
	 * "month": "12",
	 * "salesAmt": "无月销量",
	 * "diff": "-1",
	 * "income": "300",
	 * "taskCountList": [
	 * {
	 * "count": "0",
	 * "content": "不合格"
	 * },
	 * {
	 * "count": "0",
	 * "content": "待审核"
	 * },
	 * {
	 * "count": "0",
	 * "content": "审核退回"
	 * },
	 * {
	 * "count": "12",
	 * "content": "合格"
	 * }
	 * ]
	 * }
	 * }
	 */
	public TaskNoticeRespEntity.DataBean data;

	public static class DataBean
	{
		/**
		 * month : 12
		 * salesAmt : 无月销量
		 * diff : -1
		 * income : 300
		 * taskCountList : [{"count":"0","content":"不合格"},{"count":"0","content":"待审核"},{"count":"0","content":"审核退回"},{"count":"12","content":"合格"}]
		 */

		public String month;
		/**
		 * Not always numeric: the sample sends a text message here instead of a figure.
		 */
		public String salesAmt;
		/**
		 * Can be negative, "-1" in the sample, so parse it as a signed number.
		 */
		public String diff;
		public String income;
		/**
		 * Each entry pairs a status label with its count, and counts are Strings such as "12".
		 */
		public List<TaskCountListBean> taskCountList;

		public static class TaskCountListBean
		{
			/**
			 * count : 0
			 * content : 不合格
			 */

			public String count;
			public String content;
		}
	}
}
