/*
 * Reuses NewDsdGoodsListRespEntity.DataBean for each recommended product.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

/** 猜你喜欢 */
public class NewDsdGoodsLikeRespEntity extends BaseEntity {

    public List<NewDsdGoodsListRespEntity.DataBean> data;
}
