/*
 * Holds an activity header and its goods list, reusing ProductListEntity.ProductList for each
 * item. joinStatus is a String here, unlike the boolean in PlatHdDetailRespEntity.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class PlatHdProductDetailEntity extends BaseEntity {

    public HdProductDetail data;

    /**
     * Non-static inner class, so it is tied to an enclosing PlatHdProductDetailEntity.
     */
    public class HdProductDetail {
        public String id;
        public String campaignTitle;
        public String activityDescription;
        public String singleNum;
        public String joinStatus;
        public String activityCount; // 尚未售完
        public String activityResidueCount;
        public String imgUrl;
        public List<ProductListEntity.ProductList> goodsList;
    }
}
