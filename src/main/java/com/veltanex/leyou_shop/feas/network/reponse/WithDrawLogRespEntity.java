/*
 * Holds one page of withdrawal records. DataBean carries paging fields (total, size, current,
 * pages, offset, limit) and sort settings beside the records list, and each RecordsBean describes
 * one withdrawal order with its bank, fee and service details.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class WithDrawLogRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * The paging counters arrive as Strings, so compare current with pages as numbers, not
         * text.
         */
        public String total;
        public String size;
        public String current;
        public boolean asc;
        public String orderByField;
        public boolean openSort;
        public String descs;
        public String ascs;
        public String offset;
        public String limit;
        public String condition;
        public String pages;


        public boolean searchCount;


        public List<RecordsBean> records;

        /**
         * Amounts such as expense, serviceUnitPrice, other and totalServiceFee are Strings, so
         * totals must be parsed rather than concatenated.
         */
        public static class RecordsBean implements Serializable{

            public String id;
            public String bankName;
            public String remark;
            public String userId;
            public String name;
            public String orderId;
            public String orderNum;
            public String bankCardNum;  //结算卡号
            public String orderStatus;  //订单状态 err失败
            public String orderSource;  // 工单来源
            public String performanceFee;
            public String expense;   //费用
            public String backCode;
            public String errorRemark;
            public String backTime;
            public String idCard;
            public String mobile;

            public String serviceUnit;
            public String workOrder; //工单编号
            public String workLoad;  //工作量
            public String serviceUnitPrice; //服务单价
            public String other;  //其它费用
            public String totalServiceFee;//总服务费
            public String requestTime;//请求结算时间
            public String serviceContent; //服务内容
            public String industryOfMerchant;  //商户所属行业
            public String merchantId;  //商户MID号
        }
    }
}
