/*
 * Response whose data reuses FillOrderEntity's pay-type list wrapper.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class OrderPayTypeEntity extends BaseEntity {
    //先判断使用的feas的error.json 中的结构,然后在取data
    //-------------------更近新的订单预览使用的此数据结构-PayTypeNew-related------------
    public FillOrderEntity.PayTypeListWrapper data;
}
