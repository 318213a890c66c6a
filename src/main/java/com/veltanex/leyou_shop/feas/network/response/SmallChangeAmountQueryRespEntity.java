/*
 * Extends BaseEntity with Serializable data holding frozen, withdrawable, non-withdrawable,
 * in-transit and total amounts, a phone binding flag, the phone, the member type and a question
 * URL.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class SmallChangeAmountQueryRespEntity extends BaseEntity {

    public DataBean data;
    /**
     * Boolean success flag declared on this class, next to data.
     */
    public boolean success;


    public static class DataBean implements Serializable {

        public String freezenAmount;
        public String withdrawAmount;
        public String isBindPhone;
        public String phone;
        public String transitAmount;
        public String memberType;
        public String nonWithdrawAmount;
        public String allAmount;
        public String questionUrl;


    }
}
