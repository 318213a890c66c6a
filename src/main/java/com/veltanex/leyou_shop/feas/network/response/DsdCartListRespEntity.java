/*
 * Response holder for a cart as a list of DataBean rows, each mixing price, stock, selection and
 * flag values. Most values are strings, the primitive booleans read false when unset, and
 * productCodeList is typed Object, so its shape is left to whoever reads it.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class DsdCartListRespEntity extends BaseEntity{
    public List<DataBean> data;
    public String id;
    public boolean success;

    public static class DataBean implements Serializable{
        public String id;

        /**
         * Primitive boolean, like permissionSale, isUsePriceUp, isSpecialPrice, invoicePriceFlag
         * and isShowRush below, so each reads false unless set.
         */
        public boolean isLink;

        public String priceType;
        public String stockFlag;
        public String stockFlagFromSettleApi;
        public String amount;
        public String actualPrice;
        public String actualTotalPrice;
        public String discountPrice;
        public String priceFlag;
        public String priceCondition;
        public String recommendCode;
        public String productCode;
        /**
         * Typed Object, so a reader must check the runtime type before casting it to a list or
         * anything else.
         */
        public Object productCodeList;
        public String invoicePrice;
        /**
         * A string here, unlike the boolean isSelect on the L3 goods items, so the two cart row
         * types cannot share a selection check.
         */
        public String isSelect;
        public String activityNum;
        public String invoiceTotalPrice;
        public String spuImage;
        public String skuImage;

        /*共同部分：*/
        public String spuName;
        public String skuName;
        public String spuCode;
        public String skuId;
        public boolean permissionSale;
        //售卖还是囤货
        public boolean isUsePriceUp;
        public boolean isSpecialPrice;
        //在DTC逻辑多出来的参数
        public boolean invoicePriceFlag;
        //命中满减、优惠券，限购、库存不足等状态
        public String flagName;

        public boolean isShowRush;
    }
}
