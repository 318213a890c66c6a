/*
 * The payload is a bare int rather than a nested object.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class YeYunRedPocketWindowRespEntity extends BaseEntity {

    public int data; //0:没有可领取的红包 大于0:有可领取的红包
}
