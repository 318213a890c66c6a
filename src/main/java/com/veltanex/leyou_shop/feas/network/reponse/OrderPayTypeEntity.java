/*
 * Its data reuses FillOrderEntity.PayTypeListWrapper, declaring no fields of its own.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

/**
 * 芝珍1重1，2  金额和位数查询支付ide
 */
public class OrderPayTypeEntity extends BaseEntity {

    public FillOrderEntity.PayTypeListWrapper data;
}
