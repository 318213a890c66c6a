/*
 * Carries one product detail in the same ProductListEntity.ProductList shape that product lists
 * use.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class DpProductDetailEntity extends BaseEntity {
    public ProductListEntity.ProductList data;

}
