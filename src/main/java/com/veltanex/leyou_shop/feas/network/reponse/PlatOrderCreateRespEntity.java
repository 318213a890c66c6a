/*
 * Carries a nonce, a success message, a follow-up message and a gsbAmt value, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class PlatOrderCreateRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String nonce;
        public String successMsg;
        public String nextMsg;
        public String gsbAmt;
    }
}
