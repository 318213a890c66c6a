/*
 * List of suggested-order summaries with one DataBean per order. sum is a double and updateTime a
 * long, while createTime stays a string, so the two times need different handling.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class YdOrderSuggestListRespEntity extends BaseEntity{

    public boolean success;
    public List<DataBean> data;


    public static class DataBean implements Serializable {

        public String customerId;
        public String orderId;
        public long updateTime;
        public String customerName;
        public String ydName;
        public String createTime;
        /**
         * Primitive flag, so an order reads as unread when the payload omits it.
         */
        public boolean isRead;
        public String mobile;
        public String productAmt;
        public String address;
        public double sum;
        public String id;
        public String salesLine;
        public String type;
        public String status;
        public String discount;
        public List<String> productPics;
    }
}
