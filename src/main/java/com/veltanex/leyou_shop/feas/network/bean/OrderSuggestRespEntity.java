/*
 * Response model in three levels: data holds contract info and a list of product groups, and each
 * group holds a list of products.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/*
* 大客户管理-订单建议-实体类
* */
public class OrderSuggestRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public boolean checkInven;
        public String contractId;
        public String showType;
        public String groupNum;
        public String dayTime;
        public String contractName;
        /**
         * This productDtos holds groups; the field of the same name inside each group holds the
         * products, so mind the level when reading either.
         */
        public List<ProductDtosBeanX> productDtos;

        public static class ProductDtosBeanX implements Serializable {

            public String groupId;
            public String groupName;
            public String groupBrand;
            /**
             * Starts at 1 rather than 0 whenever a group object is created.
             */
            public int count = 1;
            public List<ProductDtosBean> productDtos;

            public static class ProductDtosBean implements Serializable {

                public String isInventory;
                public String picture;
                public String name;
                public String id;
                public String inventory;
                public String unCode;
                public String amount;
                public String brand;
                public String price;
                public String skuId;
                public String spec;
                public String packing;
                public String taste;
                public String vigour;
                public String content;
                /**
                 * Typed as Object, so its runtime type depends on what was assigned and needs a
                 * check before casting.
                 */
                public Object outerPackage;
                public String reason;
                public boolean flag;
                /**
                 * num starts at 1 and selectTag at false on each new product object.
                 */
                public int num = 1;
                public boolean selectTag = false;

            }
        }
    }
}
