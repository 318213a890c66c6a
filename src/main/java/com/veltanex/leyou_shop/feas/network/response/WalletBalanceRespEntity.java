/*
 * Wallet balance response in which every amount is a string, so callers parse accountBalance and
 * the other balances themselves; status can flag a withdrawal case next to errorMsg.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class WalletBalanceRespEntity extends BaseEntity{

    /**
     * data : {"accountBalance":27890,"loseBalance":0,"expireBalance":0,"platformType":"","signed":""}
     */

    public DataBean data;

    public static class DataBean {
        public String accountBalance;//账户余额
        public String loseBalance;//失效订单补发时被上游误定为已下架,处于失效状态的订单
        public String expireBalance;//已过期补发订单
        public String platformType;//DDWL点到物流,WY维扬,空标识领工
        public String signed;
        public String status;//status:WITHDRAW(加盟商余额为若干，提示说余额不足)
        public String errorMsg;
    }
}
