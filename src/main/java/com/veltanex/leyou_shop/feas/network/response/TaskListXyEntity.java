/*
 * Task-summary response in which data is one TaskListXy. It holds title and bonus strings, task
 * rows (ListData), per-item progress (ProgressData), sales and task summaries, and two lists of
 * count strings. ListData and ProgressData are declared on the outer entity rather than inside
 * TaskListXy.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.ArrayList;
import java.util.List;

public class TaskListXyEntity extends BaseEntity
{
	public TaskListXy data;
	
	public static class TaskListXy {
		public String summaryTitle;
		public String sumBonus;
		public String goodTimes;

		public List<ListData> listData;
		public List<ProgressData> progressData;
		public List<SalesSummaryListBean> salesSummary;
		public List<TaskSummaryListBean> taskSummary;

		public static class SalesSummaryListBean {
			public String income; //"income": "str",
			public String salesAmt; // "salesAmt": "str",
			public String diff; //"diff": "str",
		}

		public static class TaskSummaryListBean {
			public String item; //尺寸,任务类型
			public String successAmt; //奖励
		}

		/**
		 * Initialised to empty lists, so a freshly built TaskListXy has non-null count lists
		 * before any data is set.
		 */
		public List<String> taskSummaryCount = new ArrayList<String>();
		public List<String> taskStandardCount = new ArrayList<String>();
	}

	public class ListData {
		public String taskId;
		public String status;
		public String contractTaskLogId;
		public String title;
		public String timeStr;
	}

	/**
	 * Non-static inner class of the outer entity, so an instance needs an enclosing
	 * TaskListXyEntity.
	 */
	public class ProgressData {
		public String name; 		// "name": "str",
		public String standard; 	// "standard": "str",
		public String standardImage ; //"standardImage": "str",
		public String evNum ;          //"evNum": "str",
		public String rewardAmt; 	// "rewardAmt": "str",
		public String remark ;     //"remark": "str",
		public String itemId; 		// "itemId": "str",
		public String reviewStatus; // "reviewStatus": "str",
		public String reviewRemark;      //"reviewRemark": "str",
		public String rewardUnit ;    //"rewardUnit": "str",
		public String logImage;
		public String egImage;
	}

}
