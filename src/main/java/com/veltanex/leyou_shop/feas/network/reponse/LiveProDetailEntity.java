package com.veltanex.leyou_shop.feas.network.reponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "id": "07aac5508ccb4bba9c6286b1227bc94f",
 * "name": "isalma",
 * "type": "0",
 * "correlationId": "3z",
 * "isSale": "0",
 * "correlationTypeNum": "1",
 * "minOrderQuantity": "1",
 * "stock": "1147",
 * "originalPrice": "588.0000",
 * "currentPrice": "888.0000",
 * "singlePurchase": "0",
 * "mainInfoId": "5e4e248d68dc47558ad483864cfcd00b",
 * "skus": [
 * {
 * "skuId": "9897",
 * "skuName": "2号商品包",
 * "spec": "毫升",
 * "brand": "测试物料品牌888",
 * "taste": "物料口味di",
 * "package": "666盒"
 **/
public class LiveProDetailEntity extends BaseEntity {
    public LiveProDetailData data;

    public static class LiveProDetailData {
        public String correlationId;//关联产品id
        public String correlationTypeNum;//关联num
        public String id;
        public String mainInfoId;
        public String name;
        public String picture;//图片地址
        public String isSale;
        /**
         * In the sample above, currentPrice (888.0000) is higher than originalPrice (588.0000), so
         * don't assume the current price is the lower one. Prices carry four decimals.
         */
        public String originalPrice;
        public String currentPrice;
        public String singlePurchase;
        public String minOrderQuantity;//起购数量
        public String stock;
        public String type;

        public List<LiveProDetailSku> skus;

        public static class LiveProDetailSku {
            public String skuId;
            public String skuName;

            public String brand;
            public String taste;
            public String spec;

            /**
             * Same reason as above: package is a Java keyword.
             */
            @SerializedName("package")
            public String packages;
        }
    }
}
