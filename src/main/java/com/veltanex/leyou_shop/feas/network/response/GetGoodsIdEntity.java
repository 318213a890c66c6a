/*
 * Returns a goods id and an isCola flag, both as strings, inside GetGoodsId.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class GetGoodsIdEntity extends BaseEntity{

    /**
     * success : true
     * data : {"goodsId":"0","isCola":""}
     */

    public GetGoodsId data;

    public class GetGoodsId{
        public String goodsId;
        public String isCola;
    }
}
