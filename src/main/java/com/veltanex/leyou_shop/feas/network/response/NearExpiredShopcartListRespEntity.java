/*
 * Returns the near-expiry items added to the cart, in the same DataBean shape as the product list.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

/** 临期商品加车 */
public class NearExpiredShopcartListRespEntity extends BaseEntity {


    public List<NearExpiredGoodListRespEntity.DataBean> data;
}
