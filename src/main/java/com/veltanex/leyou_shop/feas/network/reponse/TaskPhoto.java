package com.veltanex.leyou_shop.feas.network.reponse;

public class TaskPhoto {
    public String cue;//样图
    public String eg;//样例图片地址
    /**
     * A text code, so use equals with "0" or "1", not a numeric comparison.
     */
    public String type; //0 示例图 1 展示图(存储图片名称)
    public int sortId;


}
