/*
 * Lists exchange offers, each with a common and an extra rebate object plus an exchange limit and
 * description.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class ExchangeInfoEntity extends BaseEntity {

    public List<ExchangeInfo> data;

    public class ExchangeInfo {

        /**
         * issueType is a boolean while canExchange is a String, so the two flags are tested in
         * different ways.
         */
        public boolean issueType;
        public String canExchange;
        public CommonRebate commonRebate;
        public String activityId;
        public String activityChannel;
        public String description;
        public String exchangeLimitNum;
        public ExtraRebate extraRebate;
        public String activityName;

        /**
         * ExtraRebate and CommonRebate have identical fields but are distinct inner classes, so
         * one cannot be assigned to the other, and each needs an enclosing ExchangeInfo instance
         * to be constructed.
         */
        public class ExtraRebate {
            public String amt;
            public String rule;
            public String skuId;
            public String timeStr;
            public String skuName;
            public String type;
            public String unit;
        }

        public class CommonRebate {
            public String amt;
            public String rule;
            public String skuId;
            public String timeStr;
            public String skuName;
            public String type;
            public String unit;
        }
    }
}
