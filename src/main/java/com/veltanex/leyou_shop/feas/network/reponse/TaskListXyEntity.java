/*
 * Holds a response payload with two lists, task entries and progress items, plus a goodTimes
 * string, all as public fields with no logic.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class TaskListXyEntity extends BaseEntity {

    public TaskListXy data;


    /**
     * A non-static inner class, so under Java rules each instance is bound to an enclosing
     * TaskListXyEntity.
     */
    public class TaskListXy {
        public List<ListData> listData;
        public List<ProgressData> progressData;
        public String goodTimes;
    }

    public class ListData {
        public String taskId;
        public String contractTaskLogId;
        public String title;
        public String timeStr;
        public String status;
    }

    public class ProgressData {
        public String itemId;
        public String name;
        public String egImage;//任务图列表（展示质检情况）
        public String standard;
        public String standardImage;//评分标准图
        public String reviewStatus;//审核状态 0不合格，1合格
        public String reviewRemark;//不合格 消息提示
        public String logImage;
        /**
         * Reward amount and count are Strings here, so they must be parsed before any arithmetic.
         */
        public String rewardAmt;
        public String evNum;
        public String remark;
        public String rewardUnit;



    }

}
