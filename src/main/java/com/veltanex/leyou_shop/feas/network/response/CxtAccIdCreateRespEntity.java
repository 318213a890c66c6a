package com.veltanex.leyou_shop.feas.network.response;

/**
 * 获取accId
 */
public class CxtAccIdCreateRespEntity extends BaseEntity {
    //accId
    public String data;
}
