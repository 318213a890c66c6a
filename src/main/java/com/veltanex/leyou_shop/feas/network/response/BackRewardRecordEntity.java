package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class BackRewardRecordEntity extends BaseEntity{


    /**
     *   "data":[
     {
     "activityId":"返利活动ID",
     "skuId":"返利商品ID",
     "skuName":"返利商品名称",
     "id":"返利记录ID",
     "amt":"金额",
     "status":"1：返利成功，2：退款成功，3：返利冻结，4：退款成功，返利已退",
     "rebateType":"返利方式：1：付款后返利，2：成功后返利",
     "activityName":"返利活动名称",
     "activityChannel":"返利活动渠道，1：导购员小程序，2：消费者小程序，3：app消费者端，4：sas系统，5：app导购端",
     "time":"返利发放时间/退款成功时间"
     "logType":"记录类型：1：返利记录，2：返利冻结记录",
     },
     ...
     ],
     //活动兑换限制数（不是返利的额度，但是和返利是一个意思）
     "exchangeLimitNum":9
     */

    public List<BackRewardRecord> data;

    /**
     * Exchange limit count, sent at the top level beside data.
     */
    public String exchangeLimitNum;


    /**
     * Every field is a string, including amt and the status, rebateType, activityChannel and
     * logType codes, so compare codes as text.
     */
    public static class BackRewardRecord {
        public String logType;
        public String activityId;
        public String skuId;
        public String skuName;
        public String id;
        public String amt;
        public String createTime;
        public String rebateType;
        public String activityName;
        public String activityChannel;
        public String time;
        public String status;
        /**
         * Set from the top-level exchangeLimitNum when the response sends one there.
         */
        public String exchangeLimitNum;

    }
}
