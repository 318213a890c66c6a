/*
 * Describes an activity through header fields, counts, a goods list and a rules list, where each
 * rule lists the gift goods it grants. Each rule also carries its own joinStatus and a mutable
 * isSelected flag, so selection can be tracked rule by rule.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class PlatHdDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String activityResidueCount;
        public String imgUrl;
        public String goodsAmount;
        public String activityCount;
        public String activityDescription;
        public String activityTitle;
        public String ruleType;
        public String id;
        public boolean joinStatus;
        public String singleNum;
        public List<ActivityGoodsBean> activityGoods;
        public List<ActivityRulesBean> activityRules;


        /**
         * One goods line of the activity, with price and goods count kept as strings.
         */
        public static class ActivityGoodsBean {

            public String goodsImg;
            public String price;
            public String goodsId;
            public String goodsTitle;
            public String spec;
            public String goodsNum;

        }

        /**
         * One rule with head and tail text, remaining and sold counts, order number and amount,
         * and its gift list; isSelected starts false on every new instance.
         */
        public static class ActivityRulesBean {

            public String ruleType;
            public String showHead;
            public String ruleResidueCount;
            public boolean joinStatus;
            public String showTail;
            public String ruleId;
            public String soldCount;
            public String orderNum;
            public String orderAmount;
            public List<GiftGoodsBean> giftGoods;
            public boolean isSelected = false;

            /**
             * Only this innermost class is Serializable; the enclosing rule and DataBean classes
             * are not.
             */
            public static class GiftGoodsBean implements Serializable{
                public String goodsId;
                public String goodsTitle;
                public String giftNum;
                public String giftUnit;
            }
        }
    }
}
