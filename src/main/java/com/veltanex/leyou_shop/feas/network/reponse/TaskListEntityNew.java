package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class TaskListEntityNew extends BaseEntity {

    public List<ResultBean> data;


    /**
     * An inner class, so serializing it also writes the enclosing TaskListEntityNew, which must be
     * serializable too.
     */
    public class ResultBean implements Serializable {
        //taskId为空需要获取字典值
        public String taskId;
        public String type;//0任务大厅 1:当日 类型码必要 0 1 2
        /**
         * Null is a listed state, so check for null before equals.
         */
        public String status;//0待还原 1通过未审批 2审批通过 3拍照未提交  null无状态 类型码必要
        public String title;
        public String salesIsQualified; //销量填报是否达标（null空不显示 有值显示【0 未达成 1 已达成】）
        public String isCola;
        public String isSales;
        public String startTime;
        public String takePhotoCreateTime;
        public String taskPhotoId;
        public String timeStr;
        }
}
