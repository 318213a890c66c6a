/*
 * Notification with message detail and an order list string; OrderNf is a non-static inner class,
 * so creating one needs an enclosing instance.
 */
package com.veltanex.leyou_shop.feas.network.bean;

public class OrderNotificationEntity {

    public OrderNf message;
    public String orderList;

    public class OrderNf {

        public String orderId;

        public int type;

        public long date;

        public String title;

        public String content;

    }

}
