/*
 * Lists rebate-exchange activities; each ExchangeInfo carries its limits, channel, exchange flags
 * and two rebate descriptions that share one shape.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class ExchangeInfoEntity extends BaseEntity {


    /**
     * data : [{"activityId":"Ac11501","activityName":"2021年底核销反利任务是否？？？？？？？？？？？？？？",
     * "description":"这条更新描述","exchangeLimitNum":"最多兑换次数",
     * "commonRebate":{"skuId":"YD9000151","skuName":"口心巴","amt":"0.15","unit":"箱","type":"C","timeStr":"2021年12月22日至2021年12月30日","rule":"10箱"},
     * "extraRebate":{"skuId":"YD9000191","skuName":"口心巴","amt":"0.15","unit":"箱","type":"C","timeStr":"2021年12月22日至2021年12月30日","rule":"10箱"},
     * "issueType":"true",              //issueType:false 可以兑换, issueType:true 不可以兑换
     * "activityChannel":"2",
     * "canExchange":""}]
     * success : null
     */

    public List<ExchangeInfo> data;

    /**
     * A non-static inner class, so constructing it directly needs an enclosing ExchangeInfoEntity
     * instance; the same holds for the two rebate classes nested inside it.
     */
    public class ExchangeInfo{
        public String activityId;
        public String activityName;
        public String description;
        public String exchangeLimitNum;
        public CommonRebate commonRebate;
        public ExtraRebate extraRebate;
        /**
         * Typed boolean, although the sample above shows the value in quotes; the note in that
         * sample gives what true and false mean.
         */
        public boolean issueType;
        public String activityChannel;
        public String canExchange;

        public class CommonRebate{
            public String skuId;
            public String skuName;
            public String amt;
            public String unit;
            public String type;
            public String timeStr;
            public String rule;
        }

        /**
         * Has exactly the same seven fields as CommonRebate, but the two are separate types and
         * cannot be assigned to each other.
         */
        public class ExtraRebate{
            public String skuId;
            public String skuName;
            public String amt;
            public String unit;
            public String type;
            public String timeStr;
            public String rule;
        }
    }
}
