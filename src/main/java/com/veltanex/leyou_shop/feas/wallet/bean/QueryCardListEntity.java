/*
 * Response body for bound bank cards: a bank-level header with its own isSelect flag and a
 * CardList list that BankCartListAdapter displays. The nested classes are static, so they need no
 * enclosing instance.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;

public class QueryCardListEntity extends BaseEntity {

    public QueryCardList data;

    public static class QueryCardList {
        public String bandNo;

        public String bankName;
        public boolean isSelect;
        public List<QueryCardList.CardList> list;

        public static class CardList {

            public String memberGlobalId;
            public String tranNetMemberCode;
            /**
             * BankCartListAdapter masks this, keeping the last four characters when the value is
             * longer than five.
             */
            public String memberAcctNo;//银行账户

            public String subAcctNo;
            public String cnapsBranchId;
            public String eiconBankBranchId;
            public String cardType;
            public String bankType;
            /**
             * BankCartListAdapter shows this as the row title.
             */
            public String acctOpenBranchName;

            public String mobile;
            public String memberName;
            public String memberGlobalType;
            public String fundSummaryAcctNo;


            public boolean isSelect;
        }
    }
}
