package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class WalletInfoRespEntity extends BaseEntity {

    public DataBean data;

    /**
     * Every field is a String, including the true/false flags and balances; compare them as text.
     */
    public static class DataBean implements Serializable {
        /**
         * operateStatus : Activated
         * memberType : NORMAL
         * cxtUserId :
         * bindCxt : true
         * bizUserId :
         * type : 领工钱包激活/领工钱包未激活
         * isSignAgreement : false
         * amount : 用来拼接 余额中的供应链余额/领工钱包
         * isAuditTips : false 是否显示tips
         * balanceYunst : 0
         * balanceCxt : 0
         * unclaimedAmount : 0
         * salaryId :
         * openWay :
         * openStatus : Activated
         * isShowBindModule : false  1.领工钱包/供应链余额是否显示  2.提现页面中【默认手机号】和【转人工递交，账号不存在】是否显示
         * isShowAuditWarn : true
         */

        public String operateStatus;
        public String memberType;
        public String cxtUserId;//领工钱包用户标识
        /**
         * A flag held as "true"/"false" text, not a boolean.
         */
        public String bindCxt;//领工钱包是否已经绑定手机
        public String bizUserId;//用来打开绑定领工钱包页面
        public String type;
        public String isSignAgreement;
        public String amount;
        public String isAuditTips;
        /**
         * Balances stay as text; parse before summing with amount or unclaimedAmount.
         */
        public String balanceYunst;
        public String balanceCxt;
        public String unclaimedAmount;
        public String salaryId;
        public String openWay;
        public String openStatus;//领工钱包是否已经激活
        public String isShowBindModule;
        public String isShowAuditWarn;
    }
}
