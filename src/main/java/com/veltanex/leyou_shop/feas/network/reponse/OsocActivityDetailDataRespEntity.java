/*
 * Holds one activity's detail: the same today and total counts and incomes as the summary, plus
 * stock and three nested blocks for activity info, limits and rules. Every nested class implements
 * Serializable and holds only Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我的订单-》获客活动结果返回
 */
public class OsocActivityDetailDataRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {
        public  String   totalChargeOffCount;
        public  String   todayChargeOffCount;
        public  String   todayIncome;
        public  String   totalIncome;
        public  String   stock;
        public ActivityInfoBean activityInfo;
        public ActivityLimitBean activityLimit;
        public ActivityRuleBean activityRule;

        public static class ActivityInfoBean implements Serializable {
            public String startTime;
            public String endTime;
            public String activityImg;
            public String activityName;
            public String channel;
            @SerializedName("code")
            public String codeX;
            public String type;
            public String skuName;
        }

        public static class ActivityLimitBean implements Serializable {
            public String dayCount;
            public String totalCount;
            public String customerDayCount;
            public String customerTotalCount;
            public String activityTotalCount;
        }

        public static class ActivityRuleBean implements Serializable {
            public String title;
            public String content;
        }
    }
}
