/*
 * Response that maps a lookup to a goods id, plus an isCola flag kept as a string.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class GetGoodsIdEntity extends BaseEntity {

    public GetGoodsId data;


    public class GetGoodsId {
        /**
         * "isCola":"1",//是否是可乐
         */
        public String isCola;

        /**
         * 商品id
         */
        public String goodsId;

    }
}
