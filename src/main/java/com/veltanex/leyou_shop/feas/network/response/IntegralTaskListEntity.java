/*
 * Response holder whose data is a list of task rows, with every field kept as a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class IntegralTaskListEntity extends BaseEntity {

    public List<IntegralTaskList> data;

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing
     * IntegralTaskListEntity instance.
     */
    public class IntegralTaskList implements Serializable {
        public String taskId;
        public String title;
        public String checkStatus;
        public String startAndEndTime;
        public String taskSubmitId;
        public String checkDesc;

    }
}
