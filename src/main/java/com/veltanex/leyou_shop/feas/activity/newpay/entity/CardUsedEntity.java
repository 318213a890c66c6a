/*
 * Holds one card-use record: title, order id, time and amount, all strings, with getters and no
 * setters or constructor. The fields can therefore only be filled by reflection, such as a JSON
 * parser.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import java.io.Serializable;

// 银行卡使用记录
public class CardUsedEntity implements Serializable {
    private String title;
    private String orderId;
    private String time;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
