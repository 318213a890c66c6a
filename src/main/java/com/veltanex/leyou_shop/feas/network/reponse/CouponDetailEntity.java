/*
 * Describes one coupon: its title, use rule, instruction lines, and the product groups it applies
 * to.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class CouponDetailEntity extends BaseEntity {

    public CouponDetail data;

    public static class CouponDetail {
        public List<String> instructions;
        public String useRule;
        public String id;
        public String title;
        public List<GroupList> groupList;

        /**
         * One product group with picture, source, amount and cart amount, all Strings that callers
         * must parse before any arithmetic.
         */
        public static class GroupList {
            public String picture;
            public String goodsSource;
            public String amt;
            public String groupId;
            public String groupName;
            public String cartAmt;
        }
    }
}
