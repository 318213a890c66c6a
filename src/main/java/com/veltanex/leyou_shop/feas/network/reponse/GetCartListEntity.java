/*
 * Decodes the cart. Products come in two lists of ProductListEntity.ProductList, alongside two
 * string values.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 描述：   List Cart集合实体
 */

public class GetCartListEntity extends BaseEntity {

    /**
     * data : {"colaList":[{}],"platList":[{}],"iscontain":"1"}
     */

    public GetCartList data;

    /**
     * Non-static inner class, so each instance needs an enclosing GetCartListEntity.
     */
    public  class GetCartList{
        public List<ProductListEntity.ProductList> colaList;
        public List<ProductListEntity.ProductList> platList;
        public String iscontain;
        public String startDeliveryPrice;//另购金额
    }

}
