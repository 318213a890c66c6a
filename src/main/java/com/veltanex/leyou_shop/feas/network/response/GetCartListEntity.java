/*
 * Carries the cart contents, split into cola and platform product lists that reuse
 * ProductListEntity.ProductList, together with a contains flag and a start-delivery price.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class GetCartListEntity extends BaseEntity{

    /**
     * success : true
     * cart : {"iscontain":"0","colaList":[],"startDeliveryPrice":"","platList":[]}
     */

    public GetCartList data;

    public class GetCartList{
        public String iscontain;    //可乐是否包含商品
        public String startDeliveryPrice;
        public List<ProductListEntity.ProductList> colaList;    //可乐商品
        public List<ProductListEntity.ProductList> platList;    //平台商品
    }
}
