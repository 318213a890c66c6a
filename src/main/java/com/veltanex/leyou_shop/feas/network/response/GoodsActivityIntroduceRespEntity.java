package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class GoodsActivityIntroduceRespEntity extends BaseEntity{

    /**
     * success : true
     * data : {"type":"1","activityType":"1","activityTime":"有效期","purchaseLimitation":"购买限制",
     * "examineRelation":"考核关系 0：与；1：或","examineRuleList":["600.000 箱"],
     * "skuNameList":["PC-怡宝纯净水570ml"],
     * "giftSkuNameList":["飞牛啤酒"],"returnFrequency":"返利周期"}
     */

    public DataBean data;

    /**
     type:             "1",
     activityType:     "1",
     activityTime:     "有效期",
     purchaseLimitation:   "购买限制",
     examineRelation:      "0",
     examineRuleList:      ["600.000 箱"],
     skuNameList:          ["PC-怡宝纯净水570ml"],
     giftSkuNameList:      ["飞牛啤酒"],
     returnFrequency:      "返利周期"
     */


    public static class DataBean implements Serializable{
        public String type;//活动类型：0 联销，1 组合
        /**
         * This only applies when type is "0", the linked-sale kind.
         */
        public String activityType;//联销活动类型：0 折扣，1 赠品
        public String activityTime;//有效期
        public String purchaseLimitation;//购买限制
        /**
         * "0" means every rule in examineRuleList must be met, and "1" means any one is enough.
         */
        public String examineRelation;//考核关系：0 与，1 或
        /**
         * Entries are preformatted text such as "600.000 箱", not numbers.
         */
        public List<String> examineRuleList;//考核数量，考核金额
        public List<String> examineThresholdList;//满足数量或者满足金额
        public List<String> skuNameList;//商品名称集合
        public List<String> giftSkuNameList;//赠品商品名称集合
        public String returnFrequency;//返利周期
    }
}
