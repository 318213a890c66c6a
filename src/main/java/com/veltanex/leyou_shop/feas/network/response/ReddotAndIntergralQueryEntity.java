/*
 * Extends BaseEntity with data holding seven int counters, one named Integral. Being primitives,
 * each stays 0 when it is not filled.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ReddotAndIntergralQueryEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public int YWC;
        public int PSZ;
        public int DJD;
        public int Integral;
        public int DQR;
        public int DFK;
        public int DFH;

    }
}
