/*
 * Extends BaseEntity with Serializable data holding an amount and an openCxt value, both strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class RechargeActWalletInfoRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {

        public String amount;
        public String openCxt;
    }
}
