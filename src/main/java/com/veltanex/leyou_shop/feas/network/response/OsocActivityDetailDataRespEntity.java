package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OsocActivityDetailDataRespEntity extends BaseEntity{
    /**
     *  {
     *     "code": "success",
     *     "data": {
     *         "activityLimit": {
     *             "customerDayCount": "1",     //单客户，每天可核销次数
     *             "dayCount": "1",     //全店，每天可核销次数
     *             "totalCount": "",    //全店，总核销次数
     *             "customerTotalCount": "",    //单客户，总核销次数
     *             "activityTotalCount": ""     //活动总核销次数
     *         },
     *         "activityRule": {
     *             "content": ""
     *         },
     *         "activityInfo": {
     *             "skuName": "",   //商品名称
     *             "endTime": "",       //活动结束时间
     *             "channel": "线上渠道",       //渠道
     *             "activityName": "活动名称",
     *             "code": "",      //活动编码：
     *             "activityImg": "",       //活动二维码图片
     *             "type": "优惠券"     //活动类型
     *         },
     *         "totalChargeOffCount": "",  //总核销次数
     *         "totalIncome": "",  //总收益
     *         "todayChargeOffCount": "",  //今日核销次数
     *         "todayIncome": ""   //今日收益
     *     },
     *     "success": true
     * }
     */

    public DataBean data;

    /**
     * Detail of one activity. Each nested block stays null if the response leaves it out.
     */
    public static class DataBean implements Serializable {
        /**
         *  "activityInfo": {
         *             "skuName": "",   //商品名称
         *             "endTime": "",       //活动结束时间
         *             "channel": "线上渠道",       //渠道
         *             "activityName": "活动名称",
         *             "code": "",      //活动编码：
         *             "activityImg": "",       //活动二维码图片礼品码等于活动图片
         *             "type": "优惠券"     //活动类型  赠品
         *             "startTime": "",       活动开始时间
         *         },
         */
        public ActivityInfoBean activityInfo;
        public static class ActivityInfoBean implements Serializable {
            public String skuName;
            public String endTime;
            public String channel;
            public String activityName;
            /**
             * The annotation keeps the JSON key "code" while the field is named codeX, so keep the
             * annotation if the field is renamed.
             */
            @SerializedName("code")
            public String codeX;
            public String activityImg;
            public String type;
            public String startTime;
        }

        /*"activityLimit": {
            "customerDayCount": "1",     //单客户，每天可核销次数
                "dayCount": "-1",     //全店，每天可核销次数
                "totalCount": "5",    //全店，总核销次数
                "customerTotalCount": "5",    //单客户，总核销次数
                "activityTotalCount": ""     //活动总核销次数
        }*/
        public ActivityLimitBean activityLimit;
        /**
         * Limits are strings that may be "" or numbers such as "-1" and "5", so parse them with
         * care and handle empty values.
         */
        public static class ActivityLimitBean implements Serializable {
            public String customerDayCount;
            public String dayCount;
            public String totalCount;
            public String customerTotalCount;
            public String activityTotalCount;
        }
        /**
         * "activityRule": {
         *             "content": ""
         *         },
         */
        public ActivityRuleBean activityRule;
        /**
         * title is mapped even though the sample only sends content, and it stays null when
         * absent.
         */
        public static class ActivityRuleBean implements Serializable {
            public String title;
            public String content;
        }

        public String stock;
        public String totalChargeOffCount;  //总核销次数
        public String totalIncome;  //总收益
        public String todayChargeOffCount;  //今日核销次数
        public String todayIncome;   //今日收益
    }



}
