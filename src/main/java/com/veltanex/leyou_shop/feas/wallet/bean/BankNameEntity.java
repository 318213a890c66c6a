/*
 * Response body whose data is a list of banks, each field kept as a raw string.
 */
package com.veltanex.leyou_shop.feas.wallet.bean;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;

public class BankNameEntity extends BaseEntity {

    public List<BankName> data;

    public class BankName {

        public String id;
        public String bankCode;
        public String bankLiquidationNo;
        /**
         * BankNameSearchAdapter shows only this field as the row text.
         */
        public String bankAbbrName;
        public String bankName;
        public String superOnlineBankNo;
        public String isDel;
        public String createTime;
        public String updateTime;
    }
}
