/*
 * Response shape for a task list: BaseEntity's fields plus data, whose list holds one ListBean per
 * row. ListBean has the same fields as TaskDetailRespEntity.DataBean, all strings except the two
 * image lists.
 */
package com.veltanex.leyou_shop.feas.yrd;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;

public class TaskListRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        /**
         * Rows of one page; TaskListFragment clears its list first on page 1 and then appends
         * these.
         */
        public List<ListBean> list;

        public static class ListBean {

            public String taskId;
            public String userTaskId;
            public String taskName;
            public String taskLevel;
            public String startTime;
            public String endTime;
            public String taskDescribe;
            public String remark;
            public String money;
            public String headImg;
            public String sampleHeadImg;
            public String storeId;
            public String storeName;
            public String reason;
            public String taskNum;
            public String taskStatus;
            public List<String> sampleTaskImg;
            public List<String> taskImg;

        }
    }
}
