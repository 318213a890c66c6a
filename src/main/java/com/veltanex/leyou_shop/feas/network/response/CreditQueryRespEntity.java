/*
 * Carries one customer's credit record as strings, covering limits, receivables, overdue days,
 * release status and payment terms, several of them under generic field names.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

/**
 * 信用度查询返回信息
 */
public class CreditQueryRespEntity extends BaseEntity{

    public DataBean data;

    /**
     * Every value, counts and days included, is a string, so numeric use needs parsing.
     */
    public static class DataBean implements Serializable {

        /**
         * A message string kept apart from the numbered fields.
         */
        public String mes1;
        //客户
        public String kunnr;
        //公司代码
        public String bukrs;
        //信控范围
        public String crblb;
        //客户名称
        public String name1;
        //客户名称2
        public String name2;
        //付款条件
        public String zlimk;
        //总额度
        public String klimk;
        //未收款货
        public String okwer;
        //临时调信用额度
        public String skfor;
        //是否净补账
        public String field1;
        //总应收款
        public String ssobl;
        //超期天数
        public String pynnr;
        //通道
        public String field3;
        //放货状态
        public String field4;
        //放货状态
        public String field5;
        //付款条件
        public String field6;
        //信用累计次数
        public String field7;
        //账龄
        public String field8;
        //未入账货款
        public String field9;

        public String field10;

        /**
         * Declared last, out of order with field1 and field3.
         */
        public String field2;
    }
}
