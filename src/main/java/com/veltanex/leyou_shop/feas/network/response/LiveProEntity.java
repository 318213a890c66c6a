/*
 * Response whose data is a list of product rows holding the product strings of
 * LiveProDetailEntity's data plus sort, but no SKU list.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class LiveProEntity extends BaseEntity{

    public List<LiveProList> data;

    public static class LiveProList {

        /**
         * Numbers such as stock, sort and prices are strings, so comparing them needs parsing
         * first.
         */
        public String type;
        public String minOrderQuantity;
        public String id;
        public String mainInfoId;
        public String currentPrice;
        public String sort;
        public String isSale;
        public String stock;
        public String originalPrice;
        public String picture;
        public String correlationId;
        public String name;
        public String correlationTypeNum;

        public String singlePurchase; //先决条件
    }
}
