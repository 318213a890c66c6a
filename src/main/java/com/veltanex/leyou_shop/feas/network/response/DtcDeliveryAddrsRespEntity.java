/*
 * Response holder for a list of delivery entries, each pairing a warehouse code and a delivery
 * code with an address string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class DtcDeliveryAddrsRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean {

        public String warehouseCode;
        public String deliveryCode;
        public String deliveryAddress;
    }
}
