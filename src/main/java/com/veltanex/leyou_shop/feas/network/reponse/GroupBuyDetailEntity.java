/*
 * Holds one group-buy item in a single Serializable object. It mirrors FlashSaleDetailEntity, but
 * it names the SKU field skuId rather than sku and has no everyNum, so the two cannot be swapped
 * field for field.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class GroupBuyDetailEntity extends BaseEntity  implements Serializable {

    public GroupBuyDetail data;
    public static class GroupBuyDetail implements Serializable{

        public String id;
        public String activityId;
        public String productId;
        public String skuId;
        public String skuName;
        public String skuBrand;
        public String skuPackage;
        public String spec;
        public String taste;
        public String price;
        public String picture;//商品图片
        public String inventory;//活动总量
        public String singleNum;//0：商品限购，1：单日限购，其他值：总限购
        public String limitation;//单次限购
        public String odpPrice;//原价
        public String currentInventory;//当前活动剩余数量
        public String startTime;
        public String endTime;
        public String peopleNum;//开团人数
        public String differTime;//距离结束时间秒
        public String activityStatus;//活动状态
        /**
         * This field and peopleNum are both strings, so parse them before comparing.
         */
        public String orderPayNum;//实际开团人数

    }
}
