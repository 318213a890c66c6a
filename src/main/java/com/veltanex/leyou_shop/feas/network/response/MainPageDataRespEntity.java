/*
 * Home page response holder: data carries carousel, menu and lottery lists, a permission block,
 * one flash sale and a list of group buys (each with SKU rows), plus a list reusing
 * ProductListEntity.ProductList. No class declared here implements Serializable and no method
 * exists; everything is a public field.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class MainPageDataRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public List<CarouselListBean> carouselList;
        /**
         * One object of string flags, not a list.
         */
        public PermissionBean permission;
        public List<MenuListBean> menuList;
        public String showTime;
        public List<LotteryListBean> lotteryList;
        /**
         * A single object, while aBulk below is a list of group buys.
         */
        public FlashSale secKill;
        public List<GroupBuy> aBulk;
        /**
         * The rows here are ProductListEntity.ProductList, so that class decides the shape of this
         * list.
         */
        public List<ProductListEntity.ProductList> ai;
        public String payModel;

        public static class LotteryListBean {

            public String lotteryId;
            public String title;
            public String type;
            public String picture;
            public String url;
        }

        public static class CarouselListBean {

            public String homePages;
            public String type;
            public String miniProgramId;
            public String picture;
            public String title;
            public String proId;
            public String isCola;
            public String url;
        }

        public static class PermissionBean {

            public String carousel;
            public String newProduct;
            public String lottery;
            public String activity;
            public String sign;
            public String agreement;
            public String favorite;

        }

        public static class MenuListBean {

            public String menuName;
            public String type;
            public String img;
            public String sortNo;
            /**
             * The only int here; it defaults to 0 and sits next to the string img field.
             */
            public int res;
            public String permission;
            /**
             * Defaults to false until set.
             */
            public boolean redLabel;
            public String url;
        }

        public static class FlashSale {
            public String id;
            public String startTime;
            public String endTime;
            public String name;
            public List<SkuList> skuList;
            public String activityStatus;
            /**
             * differTime and date are strings, so any time arithmetic on them needs parsing first.
             */
            public String differTime;
            public String date;

            /**
             * Has the same fields as GroupBuy.SkuList below but is a separate type, so a list of
             * one cannot be assigned to a field of the other.
             */
            public static class SkuList {
                public String id;
                public String sku;
                public String productId;
                public String picture;
                public String skuName;
                public String skuPackage;
                public String skuBrand;
                public String spec;
                public String taste;
                public String price;
                public String odpPrice;
                public String activityId;
                public String inventory;
                public String currentInventory;
                /**
                 * Inventory and limitation values are strings, so numeric checks need parsing.
                 */
                public String limitation;

            }
        }

        /**
         * Unlike FlashSale, it has bulkName instead of name and no date field.
         */
        public static class GroupBuy {
            public String id;
            public String startTime;
            public String endTime;
            public String bulkName;
            public String activityStatus;
            public String differTime;

            public List<SkuList> skuList;

            public static class SkuList {
                public String id;
                public String sku;
                public String productId;
                public String picture;
                public String skuName;
                public String skuPackage;
                public String skuBrand;
                public String spec;
                public String taste;
                public String price;
                public String odpPrice;
                public String activityId;
                public String inventory;
                public String currentInventory;
                public String limitation;

            }

        }
    }
}
