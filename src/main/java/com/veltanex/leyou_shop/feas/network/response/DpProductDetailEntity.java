/*
 * Response holder that reuses ProductListEntity.ProductList as its single data object.
 */
package com.veltanex.leyou_shop.feas.network.response;

///获取DP渠道单品详情的请求响应

public class DpProductDetailEntity extends BaseEntity {

    public ProductListEntity.ProductList data;

}
