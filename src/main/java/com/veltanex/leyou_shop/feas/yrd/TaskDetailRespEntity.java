/*
 * Response shape for one task: BaseEntity's fields plus data, a flat set of task, store and status
 * strings with two lists of image strings.
 */
package com.veltanex.leyou_shop.feas.yrd;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;

public class TaskDetailRespEntity extends BaseEntity {

    public DataBean data;


    /**
     * Has the same fields as TaskListRespEntity.DataBean.ListBean, but describes one task instead
     * of a list row.
     */
    public static class DataBean {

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
