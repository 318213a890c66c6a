/*
 * Holds one promotion detail: its content, picture, free items by name, and the products it covers
 * as ProductListEntity.ProductList entries.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class HdProductDetailEntity extends BaseEntity {

    public HdProductDetail data;

    public class HdProductDetail {
        public String id;
        public String content;
        public String picture;
        public List<FreeProsList> freeProsList;
        public List<ProductListEntity.ProductList> productList;
        public String title;
        public String isContain;
    }

    /**
     * Declared on the outer entity rather than inside HdProductDetail, and it is non-static.
     */
    public class FreeProsList {
        public String name;
        /**
         * name : 平口福田3盒
         */


    }
}
