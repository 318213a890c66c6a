/*
 * Bank list for choosing a bank. Each DataBean pairs a full and a short display name with bank
 * codes and timestamps, as in the sample row.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class YeyunBankNameListRespEntity extends BaseEntity{

    /**
     * data : [{"id":"2c922db96420150f01642016c88e0000","createTime":"2017-06-02 16:36:09","updateTime":"2017-06-02 16:36:09","bankCode":"10100000","bankLiquidationNo":"","bankAbbrName":"工商","superOnlineBankNo":"102100000001","isDel":"0","bankName":"工商银行"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * id : 2c922db96420150f01642016c88e0000
         * createTime : 2017-06-02 16:36:09
         * updateTime : 2017-06-02 16:36:09
         * bankCode : 10100000
         * bankLiquidationNo :
         * bankAbbrName : 工商
         * superOnlineBankNo : 102100000001
         * isDel : 0
         * bankName : 工商银行
         */

        public String id;
        public String createTime;
        public String updateTime;
        /**
         * bankCode and superOnlineBankNo are digit strings; keeping them as strings preserves
         * leading zeros and exact length.
         */
        public String bankCode;
        public String bankLiquidationNo;
        public String bankAbbrName;
        public String superOnlineBankNo;
        /**
         * The sample shows the text "0" here rather than a boolean, so compare it as a string.
         */
        public String isDel;
        public String bankName;
    }
}
