/*
 * Brand list response grouped by category. Each BrandList carries its categories, whose
 * brandDtoList holds BrandListProductName entries, plus a direct brandDtoList and a type code.
 * BrandListProductName adds the client-side fields isSelect and itemType.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表
 */
public class BrandListEntity extends BaseEntity {

    public List<BrandList> data;

    public class BrandList {

        /**
         * Starts as an empty list, so it is non-null unless the parser sets it to null.
         */
        public List<CategoryList> categoryList = new ArrayList<CategoryList>();//分类list
        public List<BrandListProductName> brandDtoList;
        public String id;

        public String isSort;

        public String categoryName;

        public String sortno;

        /**
         * 20:厂商信息//21：分类信息//22：公司LOGO// 23 合作品牌
         */
        public String type;
    }
    public class CategoryList {
        public List<BrandListProductName> brandDtoList;

        public String id;

        public String  productType;

        public String name;

    }

    /**
     * Static, unlike BrandList and CategoryList, so instances can be made without a
     * BrandListEntity.
     */
    public static class BrandListProductName {
        public String id;

        public String brandId;

        public String groupBrandId;

        public String name;

        public String picture;

        /**
         * Client-side selection state, defaulting to false.
         */
        public boolean isSelect;

        public int itemType;

        public String price;

        public String productType;
    }
}
