/*
 * Returns the pickup rule as a single string in data, with no nested bean.
 */
package com.veltanex.leyou_shop.feas.network.response;

/** 提货规则 */
public class NewDsdShopcartGoodsOrderSettleRuleTextRespEntity extends BaseEntity{


    public String data;
}
