/*
 * Response holder for a combined cart split into three groups named DSS, DTC and PLAT, each with
 * its own item type: a single cart bean from CartListEntity, a list of DsdCartListRespEntity rows,
 * and a list of CblDataBean promotion groups. Each CblDataBean carries its promotion fields and
 * the goods in it. The goods expose getPrice and getNum, so callers can read price and count
 * through accessors.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

/**
 *   获取L3的购物车列表信息
 * */

public class DsdCartListL3RespEntity extends BaseEntity{

    public DataBeanContainsDtcAndL3Plat data;
    public String id;
    public boolean success;


    public static class DataBeanContainsDtcAndL3Plat{

        public CartListEntity.DataBean DSS;

        public List<DsdCartListRespEntity.DataBean> DTC;
        /**
         * Each entry is one promotion group, and its goods sit in goodsItemList.
         */
        public List<CblDataBean> PLAT;

        public static class CblDataBean {
            public String promotionCount;
            public String goodsType;
            public String promotionShoppingCartId;
            public String promotionRules;
            public String promotionGoodsId;
            public String goodsName;
            public String goodsSumMoney;
            public String promotionType;
            public List<GoodsItemListDTO> goodsItemList;

            public static class GoodsItemListDTO {
                public String spuId;
                public String recommendCode;
                public String spuSpecs;
                public String image;
                public String buyCount;
                public String buyPrice;
                public String spuName;
                public String spuSalesUnitName;
                public String shoppingCartId;
                public String goodsId;
                public String nowPrice;
                public String brandName;
                public String productFlavor;
                /**
                 * Starts true, so goods count as selected until something clears the flag.
                 */
                public boolean isSelect = true;
                public String brandId;
                public String taste;//在DSS里面口味是flavor
                public String unit;
                public String spec;

                /**
                 * Returns nowPrice, not buyPrice; with nowPrice "9.50" and buyPrice "10.00" it
                 * gives "9.50", and it returns null when nowPrice is unset.
                 */
                public String getPrice() {
                    return nowPrice;
                }

                /**
                 * Returns buyCount unchanged as a string, so callers parse it themselves; a null
                 * count passes straight through.
                 */
                public String getNum() {
                    return buyCount;
                }
            }
        }

    }
}
