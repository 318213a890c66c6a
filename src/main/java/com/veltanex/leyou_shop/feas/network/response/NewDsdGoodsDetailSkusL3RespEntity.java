/*
 * Holds the list of same-style SKUs for a product. Each SKU has spec, flavor, brand, price and
 * warehouse fields, with stock and shelf flags kept as string codes.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

/** 找同款 */
public class NewDsdGoodsDetailSkusL3RespEntity extends BaseEntity {


    public List<L3GoodSkuBean> data;

    public static class L3GoodSkuBean {
        public String id;
        public String type;
        public String spec;
        public String taste;
        public String productFlavor;
        public String spuSpecs;
        public String tag;

        public String brandId;
        public String brandName;
        public String description;
        public String unit;
        public String commodityId;
        public String spuId;
        public String spuSalesUnitName;

        public String spuGroupId;
        public String spuName;
        public String image;
        /** "stockFlag":  0 无货；1 有货 */
        public String stockFlag;


        public String buyPrice;
        public String nowPrice;
        public String warehouseCode;

        /**
         * Starts false on each new instance. buyCount beside it is a string, so any quantity
         * arithmetic needs parsing first.
         */
        public boolean isSelect = false;
        public String buyCount;
        /**  0 不显示 ；1 显示 */
        public String shelfVal;
    }
}
