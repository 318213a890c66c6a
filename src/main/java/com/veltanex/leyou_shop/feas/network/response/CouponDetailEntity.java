/*
 * Describes one coupon: title, use rule, instruction lines and the product groups it applies to,
 * each with a picture and amounts.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class CouponDetailEntity extends BaseEntity {
    public CouponDetail data;

    public static class CouponDetail {
        public String id;

        public String title;
        public String useRule;

        public List<String> instructions;
        public List<GroupList> groupList;

        public static class GroupList {
            public String groupId;
            public String groupName;
            public String picture;
            /**
             * Both amounts are strings, so any comparison needs parsing.
             */
            public String amt;
            public String cartAmt;
            public String goodsSource;
        }


    }
}
