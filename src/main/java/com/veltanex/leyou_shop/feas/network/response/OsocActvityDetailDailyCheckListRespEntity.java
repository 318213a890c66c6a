/*
 * Holds one page of per-day redemption statistics: data carries ListBean rows (day, income,
 * charge-off count as text) and totalPage for paging. The sample's total key has no field here, so
 * it is dropped on reading.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OsocActvityDetailDailyCheckListRespEntity extends BaseEntity {
    /**
     * 按天统计核销明细
     * {
     *     "code": "success",
     *     "data": {
     *         "list": [
     *             {
     *                 "day": "",
     *                 "income": "",
     *                 "chargeOffCount": ""
     *             }
     *         ],
     *         "total": "22",
     *         "totalPage": 1
     *     },
     *     "success": true
     * }
     */

    public DataBean data;

    public static class DataBean {

        /**
         * "list": [
         *             {
         *                 "day": "",
         *                 "income": "",  //收益
         *                 "chargeOffCount": ""     //核销次数
         *             }
         *         ],
         *         "total": "22",
         *         "totalPage": 1
         */
        public List<ListBean> list;
        /**
         * Starts at 0, which is also what an absent key leaves, so a caller paging up to totalPage
         * must treat 0 as no pages.
         */
        public int totalPage = 0;

        public static class ListBean {
            public String day;
            public String income;
            public String chargeOffCount;
        }
    }
}
