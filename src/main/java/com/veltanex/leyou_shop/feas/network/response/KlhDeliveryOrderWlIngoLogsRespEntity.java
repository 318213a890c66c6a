/*
 * Response whose data is a Serializable list of log rows tied to an order by orderId and
 * orderCode.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class KlhDeliveryOrderWlIngoLogsRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String orderId;
        public String orderCode;
        public String message;
        public String updateTime;
        public String createTime;
        public String id;
        /**
         * The only int field; it defaults to 0.
         */
        public int isDel;
    }
}
