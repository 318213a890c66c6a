/*
 * Holds cash-out check data: three name fields, a minimum quota as a String, a cashPwd value and
 * the compare flag.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

public class YeyunCashJudgmentRespEntity  extends BaseEntity{

    public DataBean data;

    public static class DataBean {
        public String aname;
        public String yname;
        public String xname;
        public String allMinQuota;
        public String cashPwd;
        public boolean compare; // true-需验证额度	false-不需要验证额度
    }
}
