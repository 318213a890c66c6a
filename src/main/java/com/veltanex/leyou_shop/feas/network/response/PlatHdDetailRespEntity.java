/*
 * Extends BaseEntity with a data field holding one activity's details: header values, the goods
 * taking part and the rules, where each rule lists its gift goods. Counts, prices and ids arrive
 * as strings. Join status is a boolean at both the activity and the rule level.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class PlatHdDetailRespEntity extends BaseEntity {


    public DataBean data;


    public static class DataBean {

        public String goodsAmount;
        public String ruleType;
        public String imgUrl;
        public String activityDescription;
        public String activityCount;
        public String id;
        public String fixPrice;
        public boolean joinStatus;
        public String activityTitle;
        public String activityResidueCount;
        public String singleNum;
        public List<ActivityGoodsBean> activityGoods;
        public List<ActivityRulesBean> activityRules;


        public static class ActivityRulesBean {
            /**
             * Starts false on each new rule instance and is the only field in the file given an
             * initial value.
             */
            public boolean isSelected = false;

            public String ruleId;
            public String orderNum;
            public String ruleResidueCount;
            public boolean joinStatus;
            public String showTail;
            public String ruleType;
            public String soldCount;
            public String orderAmount;
            public String showHead;
            public List<GiftGoodsBean> giftGoods;

            /**
             * Gift entry attached to a rule, with quantity and unit as separate strings; the only
             * class in this file that implements Serializable.
             */
            public static class GiftGoodsBean implements Serializable{

                public String giftNum;
                public String giftUnit;
                public String goodsId;
                public String goodsTitle;

            }
        }

        /**
         * One product taking part in the activity, with count, spec and price kept as strings.
         */
        public static class ActivityGoodsBean {

            public String goodsNum;
            public String goodsImg;
            public String goodsTitle;
            public String spec;
            public String goodsId;
            public String price;

        }
    }
}
