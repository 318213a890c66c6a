package com.veltanex.leyou_shop.feas.network.response;

public class GSBFLURLEntity extends BaseEntity{

    /**
     * success : true
     * data : url
     */

    public String data;
}
