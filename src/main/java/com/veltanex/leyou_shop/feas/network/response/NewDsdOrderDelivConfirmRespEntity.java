/*
 * Returns the delivery fee data in the pay-type bean shape from OrderPayTypeListEntity.
 */
package com.veltanex.leyou_shop.feas.network.response;

/** 获取快递费用 */
public class NewDsdOrderDelivConfirmRespEntity extends BaseEntity{


    public OrderPayTypeListEntity.OrderPayTypeBean data;
}
