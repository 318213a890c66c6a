/*
 * Holds the list of banks, each with names, codes and clearing numbers.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class YeyunBankNameListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String bankName;
        public String createTime;
        public String updateTime;
        public String bankAbbrName;  //缩写
        public String bankCode;

        /**
         * Kept as a String "0" or "1", not a boolean, so compare it as text.
         */
        public String isDel;  //是否删除 0否 1是
        public String bankLiquidationNo;  //银行清算号
        public String superOnlineBankNo;  //超网行号
    }
}
