/*
 * Extends BaseEntity with a data field holding an activity's header values and its product list,
 * which reuses ProductList from ProductListEntity.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class PlatHdProductDetailEntity extends BaseEntity {

    public HdProductDetail data;


    /**
     * Non-static inner class, so each instance is tied to an enclosing entity; joinStatus is a
     * string here.
     */
    public class HdProductDetail {
        public String id;
        public String imgUrl;
        public String singleNum;
        public String activityCount;
        public String activityResidueCount;
        public String joinStatus;
        public String activityDescription;
        public String campaignTitle;
        public List<ProductListEntity.ProductList> goodsList;
    }
}
