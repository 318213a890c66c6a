/*
 * Holds a product list response, with top-level id and success fields next to the list. DataBean
 * is shared by the guess-you-like and order-merge responses in this package, so changing it
 * affects them too.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/** 商品列表 活动 商品信息 */
public class NewDsdGoodsListRespEntity extends BaseEntity{

    public String id;
    public boolean success;

    public List<DataBean> data;


    public static class DataBean implements Serializable {

        public String id;
        public String skuId;
        public String productFlavor;
        public String skuName;
        public String skuImage;
        public String spuSpecs;
        public String spuSalesUnitName;
        public String stockFlag;
        public String priceType;
        public String invoicePrice;
        public boolean invoicePriceFlag;
        public String actualPrice;
        public String type;
        public String priceFlag;
        public String priceCondition;
        public String activityNum;
        public boolean isShowRush;
        public String brandId;

        /**
         * Unlike NearExpiredGoodListRespEntity.DataBean, this isSelect has no default and stays
         * null until it is set.
         */
        public String isSelect;

        public String price;
        public String name;
        public String discountPrice;
        public String goodsSource;
        public List<String> spuSkuImageList;
        /**
         * Starts true, so a product is treated as saleable unless a value replaces it.
         */
        public boolean permissionSale = true;

        public boolean isSpecialPrice;
        public boolean isUsePriceUp;
        /**
         * Starts as "0", so amount is not null on a freshly constructed instance.
         */
        public String amount = "0";
        
    }
}
