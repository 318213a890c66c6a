/*
 * Response holder whose data is a bare string rather than a nested object.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class CxtSignRespEntity extends BaseEntity{

    //返回签名字符串给SDK用.
    public String data;

}
