/*
 * Extends BaseEntity with a data list of product groups, each carrying sort order, category,
 * brand, source, name, spec, packing, picture and timestamps as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ProductGroupDetailEntity extends BaseEntity {

    public List<ProductGroupDetail> data;


    public static class ProductGroupDetail {

        public String groupSort;
        public String groupCategoryName;
        public String id;
        public String picture;
        public String createTime;
        public String groupCategoryId;
        public String groupBrand;
        public String goodsSource;
        public String groupName;
        public String spec;
        public String packing;
        public String updateTime;
        public String groupBrandId;
        /**
         * The only boolean field, false on each new instance, used as a selection flag next to the
         * server fields.
         */
        public boolean isSelect;



    }
}
