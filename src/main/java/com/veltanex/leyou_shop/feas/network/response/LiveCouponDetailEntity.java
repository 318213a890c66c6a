/*
 * Response whose data describes one coupon as strings plus a list of goods, each with a picture
 * and name; no class declared here implements Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class LiveCouponDetailEntity extends BaseEntity{

    public LiveCouponDetailData data;

    public static class LiveCouponDetailData {


        public String title;
        public String rule;
        public String deadTime;
        public String isUseWithProm;
        public List<UseGoods> goods;

        public static class UseGoods {

            public String picture;
            public String name;
        }
    }
}
