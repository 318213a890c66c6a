/*
 * Account-opening reply with the user's name, identity number, phone, card number and linked user
 * ids.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class ActWalletOpenCashRespEntity extends BaseEntity {

    public DataBean data;
    /**
     * Not consulted by isSuccess, which reads code.
     */
    public boolean success;


    public static class DataBean implements Serializable {

        public String bizUserId;
        public String name;
        public String identityNo;
        public String phone;
        public String cxtUserId;
        public String cardNo;


    }
}
