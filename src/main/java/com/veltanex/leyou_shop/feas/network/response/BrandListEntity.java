/*
 * Holds a list of brand groups. Each group lists brand items directly and also through its
 * categories, and both places use the same item type, which carries a selection flag.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandListEntity extends BaseEntity {

    public List<BrandList> data;

    /**
     * This class is not static, so each instance is tied to an enclosing BrandListEntity; the same
     * holds for CategoryList.
     */
    public class BrandList implements Serializable {
        public String id;

        public String type;

        public String categoryName;

        public List<BrandListProductName> brandDtoList;

        public String categoryType;

        public String isSort;

        public String sortno;

        /**
         * Starts as an empty list, so it is non-null unless replaced.
         */
        public List<CategoryList> categoryList = new ArrayList<>();
    }

    public class CategoryList implements Serializable {
        public String id;

        public String name;

        public String productType;

        public boolean isChosen = false;

        public List<BrandListProductName> brandDtoList;
    }

    public static class BrandListProductName implements Serializable {
        public String id;

        public String brandId;

        public String groupBrandId;

        public String name;

        //位置（1：左，2：右，3：中）
        public int itemType;

        public String price;

        public boolean isSelect;

        public String picture;

        public String productType;

    }

}
