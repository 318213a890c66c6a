/*
 * Holds seven int counters, six under short codes plus an Integral value; each reads 0 until
 * assigned.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class ReddotAndIntergralQueryEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int YWC;
        public int DFH;
        public int DJD;
        public int DFK;
        public int PSZ;
        public int DQR;
        public int Integral;
    }
}
