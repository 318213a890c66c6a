/*
 * Holds three summary values, the card count and the total claim amount and count, all Strings
 * that need parsing for arithmetic.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class YeYunRedPocketSumInfoRespEntity extends BaseEntity{

    public DataBean data;


    public static class DataBean{

        public String cardCount;
        public String totalClaimAmount;
        public String totalClaimCount;
    }


}
