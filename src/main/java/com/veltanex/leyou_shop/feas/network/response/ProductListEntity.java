/*
 * Maps a product list response whose data is a list of ProductList rows. The same row type is
 * reused wherever a product line appears. Nearly every value is a public String field, prices and
 * counts included. Only a few fields also have getters, and check is the one state that this code
 * sets itself.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表（分类商品、搜索、推荐），ProductList也是购物车、订单、详情里的商品行
 */
public class ProductListEntity extends BaseEntity {

    /**
     * This is null when the response carries no list, so check it before iterating.
     */
    public List<ProductList> data;

    /**
     * Prices, quantities and stock are held as text, so callers must parse them before comparing
     * or summing.
     */
    public static class ProductList implements Serializable {
        public String id;
        public String proId;
        public String groupId;
        public String name;
        public String goodsName;
        public String title;
        public String picture;
        public String price;
        public String actualPrice;
        public String num;
        public String amount;
        public String amt;
        public String minNum;
        public String spec;
        public String spuSpecs;
        public String spuSalesUnitName;
        public String isCola;
        public String isPlat;
        public String goodsSource;
        public String productType;
        public String inventory;
        public String isInventory;
        public String dsdStock;
        public String skuId;
        public String skuName;
        public String skuImage;
        public String brandId;
        public String brandCompanyName;
        public String content;
        public String remark;
        public String recommendCode;
        public boolean permissionSale;
        /**
         * This is the only list-valued field in the row.
         */
        public List<String> idList;
        /** 购物车里是否选中（本地状态） */
        public boolean check;

        /**
         * isCheck and setCheck read and write the public check field, so setting the field
         * directly and calling the setter have the same effect.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * These getters return the public fields unchanged, so they see any value assigned
         * directly.
         */
        public String getId() {
            return id;
        }

        public String getProId() {
            return proId;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec() {
            return spec;
        }
    }
}
