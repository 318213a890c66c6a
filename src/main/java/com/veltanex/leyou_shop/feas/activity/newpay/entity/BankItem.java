package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import java.io.Serializable;

// 银行字典
public class BankItem implements Serializable {
    public String id;    // 编号
    public String code;    //编码
    public String name;    //名称
    public String icon;    //银行图标
    /**
     * sort is a nullable Integer, so unboxing it without a null check throws.
     */
    public Integer sort;    //排序
    public String createBy;    //创建人
    public String updateBy;    //修改人
    public String createTime;    //创建时间
    public String updateTime;    //修改时间
}
