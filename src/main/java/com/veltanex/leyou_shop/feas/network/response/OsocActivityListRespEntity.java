/*
 * Holds a list of activities: each DataBean row gives id, name, channel, counts, income, stock and
 * start and end times, all as strings as in the sample.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class OsocActivityListRespEntity extends BaseEntity {
    /**
     * {
     *     "code": "success",
     *     "data": [
     *         {
     *             "id": "1",
     *             "activityName": "测试活动",
     *             "allCount": "0",
     *             "channel": "线上",
     *             "chargeOffCount": "0",
     *             "income": "12.00",
     *             "stock": "刷卡送1瓶",
     *             "endTime": "2021-11-08 11:03:35",
     *             "startTime": "2021-11-08 11:03:38",
     *             "type": "优惠券"
     *         }
     *     ],
     *     "success": true
     * }
     */

    public List<DataBean> data;
    public static class DataBean implements Serializable{
        public String id;
        public String activityName;
        //可核销次数
        public String allCount;
        public String channel;
        //已核销次数
        public String chargeOffCount;
        public String income;
        /**
         * In the sample, stock holds descriptive text rather than a count, so do not parse it as a
         * number.
         */
        public String stock;
        public String endTime;
        public String startTime;
        public String type;
    }

}
