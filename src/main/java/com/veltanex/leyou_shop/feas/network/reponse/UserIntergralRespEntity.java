/*
 * Holds a user's integral value and red-envelope count, both as Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class UserIntergralRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String integral;
        public String redEnvelopeCount;
    }
}
