/*
 * Summary of claimed red packets: the total amount, the number of claims and a card count, all
 * strings. "0" means none, and callers parse the values before doing arithmetic.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YeYunRedPocketSumInfoRespEntity extends BaseEntity {

    /**
     * data : {"totalClaimAmount":"0","totalClaimCount":"0","cardCount":"0"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * totalClaimAmount : 0
         * totalClaimCount : 0
         * cardCount : 0
         */

        public String totalClaimAmount;//已经领取的现金总金额(余额提现使用)
        public String totalClaimCount;//已经领取的现金总次数
        public String cardCount;//绑定到微信的卡券数量(crm余额提现使用可以忽略)

    }
}
