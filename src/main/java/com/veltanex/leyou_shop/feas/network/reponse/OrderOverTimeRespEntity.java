/*
 * Holds a list of overdue order rows, each with customer id and name, order number and
 * overTimeHour, all Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 订单超时问题
 */
public class OrderOverTimeRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean {
        /**
         * customerId : 002620054
         * orderNum : 10001862258465
         * overTimeHour
         */

        public String customerId;
        public String customerName;
        public String orderNum;
        /**
         * A String; parse it before comparing hours.
         */
        public String overTimeHour;     //超时小时
    }
}
