/*
 * Groups products for merging plan orders. Each DataBean pairs a groupType tag with its SKUs,
 * which use the shared goods list shape.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/** 月度计划订单合并 商品列表 */
public class NewDsdOrderMergeGoodsListRespEntity extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean implements Serializable {
        public List<NewDsdGoodsListRespEntity.DataBean> skuList;
        public String groupType;
    }
}
