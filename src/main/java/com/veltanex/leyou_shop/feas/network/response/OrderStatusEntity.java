/*
 * Holds an order-status timeline: data is a list of OrderStatus entries, each a status label with
 * its time text. The sample below shows the server sending each step as a two-string array.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OrderStatusEntity extends BaseEntity {
    public List<OrderStatus> data;
    public static class OrderStatus {
       public String name;
       public String time;

        /**
         * Only constructor, so entries built in code always supply name and time together.
         */
        public OrderStatus(String name, String time) {
            this.name = name;
            this.time = time;
        }
    }

    /**
     * "code": "success",
     * "data": [   //不要问为什么这么不标准，没法子
     * [
     * "新建待确认",
     * "2019-06-28 14:04:34"
     * ],
     * [
     * "确认",
     * "2019-06-28 14:04:34"
     * ],
     * [
     * "售后",
     * "2019-06-28 14:04:37"
     * ],
     * [
     * "开拆单",
     * "2019-06-28 14:04:37"
     * ],
     * [
     * "待审核",
     * "2019-06-28 14:04:37"
     * ],
     * [
     * "待下载",
     * "2019-06-28 14:04:38"
     * ],
     * [
     * "拆单待推送",
     * "2019-06-28 14:04:38"
     * ],
     * [
     * "待推送",
     * "2019-06-28 14:04:38"
     * ],
     * [
     * "财务审核",
     * "2019-06-28 14:04:38"
     * ],
     * [
     * "审核通过",
     * "2019-06-28 14:04:39"
     * ],
     * [
     * "完成",
     * "2019-06-28 14:04:39"
     * ],
     * [
     * "待客户确认",
     * "2020-08-24 11:08:47"
     * ],
     * [
     * "客户确认",
     * "2020-08-24 11:09:51"
     * ]
     * ],
     * "success": true
     */

}
