/*
 * Holds one live coupon's title, rule and expiry, plus the goods it applies to; each goods entry
 * is just a picture and a name.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class LiveCouponDetailEntity extends BaseEntity{
    public LiveCouponDetailData data;

    public static class LiveCouponDetailData{
        public String title;
        public String rule;
        public String deadTime;
        public String isUseWithProm;//是否选择商品时需和优惠券一起计算

        public List<UseGoods> goods;

        public static class UseGoods{
            public String picture;

            public String name;
        }
    }
}
