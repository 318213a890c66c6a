/*
 * Models the reply to an online order submission: isUrl and payUrl for the pay link, odpNum, and
 * the created orders as reused OrderListEntity.OrderList rows.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 提交线上订单后返回的数据结构
 */

public class OrderOnlinePayUrlEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {

        /**
         * 是否返回线上支付链接 0无 1有
         */
        public String isUrl;
        /**
         * 线上支付链接地址
         */
        public String payUrl;

        /**
         * 总价格
         */
        public String odpNum;

        public List<OrderListEntity.OrderList> orderList;
    }
}
