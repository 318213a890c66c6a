/*
 * Holds suggested orders, each listing recommended SKUs with quantity, price fields, and activity
 * and selection flags. Unlike most item beans here, quantity is an int and amount a double, so
 * they can be used in arithmetic without parsing. RecommendOrderSkuVoListDTO declares only a
 * seven-argument constructor, so it has no no-argument constructor.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsDetailSuggestRespEntity extends BaseEntity{

    public List<DataBean> data;
    public static class DataBean implements Serializable {

        public String id;
        public String orderCode;
        public String customerId;
        public List<RecommendOrderSkuVoListDTO> recommendOrderSkuVoList;
        public String orderPlacer;
        public String authorizedOrderPlacer;
        public String submitOrderType;
        public String recommendDate;
        public String recommendCode;
        public String customerName;
        public String customerType;

        public static class RecommendOrderSkuVoListDTO implements Serializable {
            public boolean isLink;
            public String skuId;
            public String id;
            /**
             * An int that starts at 0 instead of null. amount below is likewise a double starting
             * at 0.0.
             */
            public int quantity;
            public double amount;
            public String groupId;
            public String skuName;
            public String skuImage;
            public List<String> spuSkuImageList;
            public String activityNum;
            public String invoicePriceStr;      //返利活动用于显示 收票金额
            public String isSelect;            //是否选中商品
            public String unit;
            public String brand;
            public String productId;
            public String invoicePrice;
            public String discountPrice;//折扣价格
            public String actualPrice;//实际价格
            public String delineationPrice;                      //划线价格
            public boolean permissionSale;                      //置灰标识
            public String priceCondition;                       //规则提示

            public boolean isSpecialPrice;                      //是否虚化
            /**
             * A plain boolean that starts false, with no comment defining its meaning.
             */
            public boolean isSpu;
            public boolean isShowRush;                          //是否显示抢红色背景
            public String actualTotalPrice;
            public String invoiceTotalPrice;
            /**
             * A list of sku ids kept separately from the single skuId field.
             */
            public List<String> skuIdList;
            public String flagName;

            public String stockFlag;

            public String recommendCode;
            public String recommendReason;


            // 0 经销商是秒杀活动价，之前自动到非秒杀活动价，如果没有活动且经销商设置了上调，设置价，如果没有活动，没有上调设置标品价
            //1成本价，如果成本价不为0，取成本价
            public String priceType;
            // 0 上调无效， 1上调有效，取priceUp中m_price oder_price 字段
            //"priceFlag": "1", //0 秒杀活动 自营不是1元秒杀（下单给他按这个活动价）  1 秒杀活动 联营,是1元秒杀（不给下单，前端弹框提示）
            public String priceFlag;
            /**
             * Starts false. priceUp beside it is a single string, not a nested object.
             */
            public boolean isUsePriceUp;
            public String priceUp;
            public String spuSkuIds;
            public String spuCode;
            public List<String> productCodeList;
            public String spuSkuImages;
            public String invalid;

            public String kpcId;

            /**
             * Copies groupId into both groupId and skuId, so a groupId of "G1" makes both fields
             * read "G1", while the id argument goes to id. Fields that are not passed keep their
             * defaults: null references, false booleans and 0 for amount.
             */
            public RecommendOrderSkuVoListDTO(int quantity, String groupId, String id, String skuName, String invoicePrice, String skuImage, boolean isSpecialPrice) {
                this.quantity = quantity;
                this.groupId = groupId;
                this.skuId = groupId;
                this.id = id;
                this.skuName = skuName;
                this.invoicePrice = invoicePrice;
                this.skuImage = skuImage;
                this.isSpecialPrice = isSpecialPrice;
            }
        }
    }
}
