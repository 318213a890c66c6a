/*
 * Payment status result: a status string and message nested in data, separate from the top-level
 * code and message.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class ApiGetPayStatusDtcRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public String message;
        public String status;
    }
}
