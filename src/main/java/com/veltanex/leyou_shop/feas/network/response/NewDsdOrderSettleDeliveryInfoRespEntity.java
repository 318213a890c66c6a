/*
 * Holds the customer's delivery details for settlement as one DataBean of plain strings: id, name,
 * phone, address, region and contact.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

/** 送货地址 */
public class NewDsdOrderSettleDeliveryInfoRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable{

        public String customerId;
        public String customerName;
        public String customerPhone;
        public String customerAddress;
        public String customerRegion;
        public String customerContact;
    }
}
