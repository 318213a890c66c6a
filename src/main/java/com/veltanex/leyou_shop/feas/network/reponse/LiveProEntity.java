/*
 * Lists live products with price, stock, sale and order-limit strings plus a sort value. The
 * sample above shows that correlationTypeNum can be null.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class LiveProEntity extends BaseEntity{

    /**
     * "id": "07aac5508ccb4bba9c6286b1227bc94f",
     * "name": "isalma",
     * "type": "0",
     * "correlationId": "3z",
     * "isSale": "0",
     * "correlationTypeNum": null,
     * "minOrderQuantity": "1",
     * "stock": "99899",
     * "originalPrice": "11.0000",
     * "currentPrice": "22.0000",
     * "singlePurchase": "0",
     * "mainInfoId": "5e4e248d68dc47558ad483864cfcd00b",
     * "sort": "1"
     **/
    public List<LiveProList> data;

    public static class LiveProList{

        public String id;
        public String name;
        public String picture;//图片地址
        public String isSale;
        /**
         * originalPrice and currentPrice are strings with four decimals in the sample, such as
         * "11.0000", so parse them before comparing.
         */
        public String originalPrice;
        public String currentPrice;
        public String singlePurchase;
        public String minOrderQuantity;//起购数量
        public String stock;
        /**
         * sort is a string, so "10" orders before "2" unless it is parsed as a number.
         */
        public String sort;


        public String mainInfoId;
        public String correlationId;
        public String correlationTypeNum;
        public String type;
    }
}
