/*
 * Holds a list of product group records: name, packing, spec, picture, brand and category ids and
 * names, source, timestamps and sort order, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 组合详情
 */
public class ProductGroupDetailEntity extends BaseEntity {

    public List<ProductGroupDetail> data;

    public static class ProductGroupDetail {
        public String id;
        public String groupName; // 分组名称
        public String packing;
        public String spec;
        public String picture; // 图片路径
        public String groupBrand; // 品牌
        public String groupCategoryId; // 分类id
        public String groupCategoryName; // 分类名称
        public String groupBrandId; // 品牌id
        public String goodsSource;
        public String createTime;
        public String updateTime;
        public String groupSort;

        /**
         * Selection flag that starts false for each record and is changed on the record instance
         * itself.
         */
        public boolean isSelect; // 是否选中
    }
}
