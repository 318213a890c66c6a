/*
 * Carries a reply holding a QR code string, its order number, an expiry value and a code id, all
 * as Strings that callers parse themselves.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class CashierC_Swipe_BRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable {

        public String qrCode;
        public String orderNo;
        public String invalidDate;
        public String qrCodeId;
    }
}
