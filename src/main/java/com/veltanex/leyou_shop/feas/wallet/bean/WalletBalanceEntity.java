/*
 * Response body carrying the wallet balance and cash amount as unparsed strings.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

public class WalletBalanceEntity extends BaseEntity {

    public WalletBalance data;

    public static class WalletBalance {

        public String balance;
        public String cashAmt;
    }
}
