/*
 * Wallet balances as strings plus a help link, held in one Serializable DataBean.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

/**
 * 钱包金额：分别是待转入的、可提现的、转入中的、账户总金额
 *
 */
public class ActWalletAmountRespEntity extends BaseEntity {

    public DataBean data;
    /**
     * Independent of code; isSuccess does not consult it.
     */
    public boolean success;


    public static class DataBean implements Serializable {

        public String allAmount;
        public String freezenAmount;
        public String nonWithdrawAmount;
        public String withdrawAmount;
        public String transitAmount;
        /**
         * A link string, not an amount like the other fields.
         */
        public String questionUrl;
    }
}
