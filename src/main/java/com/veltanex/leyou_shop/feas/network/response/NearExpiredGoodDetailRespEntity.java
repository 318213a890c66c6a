/*
 * Wraps the detail of a single near-expiry product, reusing the list entity's DataBean shape.
 */
package com.veltanex.leyou_shop.feas.network.response;

/* 临期商品详情 */
public class NearExpiredGoodDetailRespEntity extends BaseEntity {
    public NearExpiredGoodListRespEntity.DataBean data;
}
