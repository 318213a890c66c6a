/*
 * Response whose data is a Serializable list of SKU rows, with quantity and prices kept as
 * strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class JyddRecmdReasonsRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String skuId;
        public String quantity;
        public String invoicePrice;
        public String delineationPrice;
        public String skuImage;
        public String skuName;
        public String invoiceTotalPrice;
        public String recommendReason;
        public String recommendCode;
        /**
         * This is the only boolean in the row, and it reads false unless set.
         */
        public boolean isSpecialPrice;
    }
}
