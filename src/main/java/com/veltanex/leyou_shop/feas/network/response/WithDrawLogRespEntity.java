/*
 * Paged withdrawal log. DataBean carries paging counters (total, size, pages, current) as strings
 * plus sorting fields, and records holds one RecordsBean per withdrawal order with payee, bank and
 * fee details. Both levels are Serializable, so a page or a single record can be passed on whole.
 * Fees, counts and times stay strings, so callers parse them before doing arithmetic.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class WithDrawLogRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable {

        public String total;
        public String size;
        public String pages;
        public String current;
        /**
         * searchCount, openSort and asc are primitive booleans, so they read false whenever the
         * payload leaves them out.
         */
        public boolean searchCount;
        public String orderByField;
        public String descs;
        public String ascs;
        public String condition;
        public boolean openSort;
        public boolean asc;
        public String limit;
        public String offset;
        /**
         * Holds only this page's rows; it can be empty, and it stays null if the payload omits it,
         * so guard before iterating.
         */
        public List<RecordsBean> records;

        public static class RecordsBean implements Serializable{

            public String orderStatus;
            public String backCode;//签约状态标识
            public String backTime;//签约/回盘时间
            /**
             *     id, orderId: 商户订单编号
             *     totalServiceFee: 总服务费
             *     performanceFee: 绩效费用
             */
            public String id;
            public String orderId;
            public String totalServiceFee;
            public String performanceFee;

            public String mobile;
            public String idCard;
            public String name;//姓名
            public String serviceContent;//服务内容
            public String bankCardNum;//银行卡号
            public String serviceUnit;//服务单位
            public String bankName;//银行名称
            public String requestTime;//请求时间
            public String merchantId;//商户编号
            public String remark;
            public String workLoad;//该工单的总工作量
            public String expense;//费用
            public String orderSource;//线上订单来源
            public String workOrder;// 首次接入时的原工单号
            public String serviceUnitPrice;//服务单价
            public String other;
            public String orderNum; // 商户订单编号
            public String industryOfMerchant;//经营行业
            public String errorRemark;
            public String userId;
        }
    }
}
