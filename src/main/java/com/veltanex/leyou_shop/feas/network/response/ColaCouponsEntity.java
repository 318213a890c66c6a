/*
 * Lists coupons with name, amount, validity text and usage rules, all as strings, plus a choice
 * flag.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class ColaCouponsEntity extends BaseEntity {

    public List<ColaCoupons> data;

    public static class ColaCoupons implements Serializable {
        public String name;
        public String money;
        public String type;
        public String id;
        public String timeStr;
        public String useRuleStr;
        public String flag;
        /**
         * A primitive flag, so it reads false unless set.
         */
        public boolean isChoose;
        public String payType;
        public String isDestined;
        public String useRuleValue;
    }
}
