/*
 * Response body for one month of bills: the month label, the expense, income and withdrawal totals
 * as strings, and the transaction list that MyBillListAdapter renders row by row.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MyBillEntity extends BaseEntity implements Serializable {

    public MyBillDate data;

    /**
     * These are non-static inner classes, which hold their enclosing instance, so serializing a
     * MyBillList also writes its MyBillDate and MyBillEntity.
     */
    public class MyBillDate implements Serializable {

        public String yearMonth;
        public String expense;
        public String income;
        public String withdrawSum;
        public List<MyBillList> list;

        public class MyBillList implements Serializable {

            public String  transferName;


            public String subAcctName;

            public String tranType;//交易类型
            public String tranTime;//交易时间
            public String amt;//交易金额


        }
    }
}
