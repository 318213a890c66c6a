/*
 * Holds the order number, QR code id, QR code and invalid-date string for a cashier order.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class CashierC_Swipe_BRespEntity  extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        public String invalidDate;
        public String orderNo;
        public String qrCodeId;
        public String qrCode;
    }
}
