/*
 * Lists coupons whose amount, rule, time text and flags are all held as Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;


public class ColaCouponsEntity extends BaseEntity {

    public List<ColaCoupons> data;

    public static class ColaCoupons implements Serializable {
        public String name;
        public String type;
        public String money;
        public String timeStr;
        public String useRuleStr;
        public String useRuleValue;
        public String id;
        public String flag;
        public String isDestined;
        /**
         * isChoose is the only boolean here; it starts false in each new instance and can be set
         * without touching the other fields.
         */
        public boolean isChoose;

    }
}
