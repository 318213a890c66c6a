/*
 * Holds a settlement summary: the amount to pay, account and address fields, the available pay
 * types, and a list of cart entries. Data nests three levels deep: DataBean holds GoodsListDTO
 * entries, and each entry holds GoodsItemListDTO products along with the entry's own money, amount
 * and promotion text. Every level implements Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class NewDsdOrderSettleL3RespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable{

        public String paymentMoney;
        public String accountBindPhone;
        public String name;
        public String address;
        public String mobile;
        public String bizUserId;
        /**
         * Each entry is one cart line, and its goodsList holds the products inside that line.
         */
        public List<GoodsListDTO> itemList;
        public List<PayTypeDTO> payTypeList;

        /**
         * A key and value pair for one payment option.
         */
        public static class PayTypeDTO implements Serializable{

            public String key;
            public String value;
        }

        public static class GoodsListDTO implements Serializable{

            public String cartId;
            public String itemType;
            public String itemMoney;
            public String cartAmount;
            public String itemName;
            public String itemId;
            public String goodsSpuId;
            public String promotionDescription;
            public List<GoodsItemListDTO> goodsList;

            /**
             * A single product inside a cart line. Its price, amount and money fields are strings.
             */
            public static class GoodsItemListDTO implements Serializable{

                public String brandId;
                public String brandName;
                public String buyPrice;
                public String goodsAmount;
                public String goodsPrice;
                public String goodsName;
                public String goodsMoney;
                public String spuId;
                public String goodsImage;
                public String productId;

                public String spec;
                public String productFlavor;

                public String spuSpecs;
                public String unit;
                public String spuSalesUnitName;
                public String taste;
            }
        }
    }
}
