/*
 * Lists points tasks with their time range, title and review status. Each entry also carries
 * taskId and taskSubmitId, which the sample data does not include.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：   任务列表
 */

public class IntegralTaskListEntity extends BaseEntity{


    /**
     * data : [{"startAndEndTime":"2018.10.14-2118.11.15","title":"百时测试","checkStatus":2,"checkDesc":"结算完成！您获得了2000个酒业币！"},{"startAndEndTime":"2018.10.12-2118.11.13","title":"测试+百时通用任务","checkStatus":0,"checkDesc":""},{"startAndEndTime":"11.13-12.12","title":"返利通用任务","checkStatus":3,"checkDesc":"审核未通过！"},{"startAndEndTime":"2018.11.09-2118.11.11","title":"测试任务","checkStatus":1,"checkDesc":""}]
     */

    public List<IntegralTaskList> data;

    public class IntegralTaskList implements Serializable{
        public String taskId;

        public String taskSubmitId;

        /**
         * startAndEndTime : 2018.10.14-2118.11.15
         * title : 百时测试
         * checkStatus : 2-已结算，0-未提交，1-审核中，3-审核未通过
         * checkDesc : 结算完成！您获得了2000个酒业币！
         */

        public String startAndEndTime;
        public String title;
        /**
         * The sample shows numbers such as 2, but the field is a String, so compare it with "2" as
         * text.
         */
        public String checkStatus;
        public String checkDesc;
    }

}
