/*
 * Holds a total amount and a count, both doubles, unlike the String amounts in the other
 * responses.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class YeyunTaskBonusTipRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {
        public double totalAmt;
        public double count;
    }
}
