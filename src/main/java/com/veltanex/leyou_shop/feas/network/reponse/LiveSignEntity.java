/*
 * Returns one prize: a type code, a name, and the ids of the coupon or linked item, all as
 * strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class LiveSignEntity extends BaseEntity {

    public LiveSignData data;
    public static class LiveSignData{

        public String prizeType;//奖品类型，1优惠券，2商品
        public String prizeInfo;//奖品名称
        public String couponId;//优惠券id
        public String correlationId;
        public String mainInfoId;
    }
}
