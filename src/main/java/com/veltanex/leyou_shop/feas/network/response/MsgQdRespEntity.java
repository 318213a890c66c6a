/*
 * Response whose data is a Serializable list of message rows with order and customer strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MsgQdRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String createTime;
        public String id;
        /**
         * An int field, 0 when never set.
         */
        public int isDel;
        /**
         * Gson's SerializedName maps the JSON key message onto messageX.
         */
        @SerializedName("message")
        public String messageX;
        public String updateTime;
        public String customerNum;
        public String customerId;
        public String messageType;
        public String orderCode;
        public String isDetails;
    }
}
