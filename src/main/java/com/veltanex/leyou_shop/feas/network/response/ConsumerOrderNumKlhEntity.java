/*
 * Carries order counts by status, one int per status, each zero when not set.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ConsumerOrderNumKlhEntity extends BaseEntity {

    public ConsumerOrderNumKlh data;
    public static class ConsumerOrderNumKlh{
        //待配送
        public int DPS;
        //待取单（待派单）
        public int DQD;
        //配送中
        public int PSZ;
        //已取消 YQX
        public int YQX;
        //已完成 YWC
        public int YWC;
        /**
         * Another per-status count, also zero when not set.
         */
        public int YJS;
    }
}
