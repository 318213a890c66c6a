/*
 * Response whose data carries prizeType, prizeInfo and three related id strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class LiveSignEntity extends BaseEntity{

    public LiveSignData data;

    public static class LiveSignData{

        public String mainInfoId;
        public String prizeType;
        public String prizeInfo;
        public String correlationId;
        public String couponId;
    }
}
