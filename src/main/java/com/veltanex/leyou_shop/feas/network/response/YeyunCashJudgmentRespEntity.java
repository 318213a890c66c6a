/*
 * Pre-check for a cash withdrawal, carrying a compare flag, three name fields, the minimum
 * withdrawal quota as a string and a cashPwd field.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YeyunCashJudgmentRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public boolean compare;
        public String aname;//实名认证姓名
        public String yname;
        public String xname;
        public String allMinQuota;//最小提现额度
        public String cashPwd;
    }
}
