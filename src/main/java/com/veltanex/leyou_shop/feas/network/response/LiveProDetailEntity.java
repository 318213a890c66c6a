/*
 * Response whose data is one product with prices, stock and ordering limits as strings, plus a
 * list of SKUs.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveProDetailEntity extends BaseEntity{

    public LiveProDetailData data;

    public static class LiveProDetailData{

        public String picture;
        public String singlePurchase;
        public String isSale;
        public String type;
        public String minOrderQuantity;
        public String id;
        public String currentPrice;
        public String name;
        public String originalPrice;
        public String stock;
        public String mainInfoId;
        public String correlationId;
        public String correlationTypeNum;

        public List<LiveProDetailSku> skus;
        public static class LiveProDetailSku{

            public String skuId;
            public String skuName;
            public String spec;
            public String brand;
            /**
             * package is a Java keyword, so Gson's SerializedName maps the JSON key package onto
             * packages.
             */
            @SerializedName("package")
            public String packages;
            public String taste;

            /**
             * Each SKU carries its own skuAmt alongside the product-level fields.
             */
            public String skuAmt;
        }
    }
}
