/*
 * Four string fields for task ids and images, assigned after construction.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class TaskReqBean {

    public TaskReqBean(){}
    public String taskId;
    public String userTaskId;
    public String headImg;
    public String taskImg;
}
