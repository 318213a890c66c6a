package com.veltanex.leyou_shop.feas.network.response;

public class FanXingEntity extends BaseEntity {

    /**
     * success : true
     * data : 随机返省结果
     */

    public Object data;
}
