/*
 * Holds a wallet snapshot: three balances as Strings, the signing state, an account status code
 * with a message for abnormal states, and a platform type.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class WalletBalanceRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        public String signed;  // 签约状态 0:未签约，1:已经签约
        public String accountBalance;//可用余额
        public String expireBalance;  //冻结余额
        public String loseBalance;   //过期失患余额

        public String status;//1账户正常，2:限制结算,3:限制转出,4:账号异常,5:已注销

        public String errorMsg;//非账户正常时的提示

        public String platformType;//0 走签 1 网约
    }


}
