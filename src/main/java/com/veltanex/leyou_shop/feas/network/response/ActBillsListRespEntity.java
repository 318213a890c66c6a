/*
 * Lists bill entries, each with an id, type code, amount, time and note.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class ActBillsListRespEntity extends BaseEntity {

    /**
     * Not read by the inherited isSuccess, which checks only code.
     */
    public boolean success;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String id;
        /**
         * Type is text, so match "0" to "3" as strings.
         */
        public String type;//0：充值，1：提现，2：消费，3：退款
        public String money;
        public String time;
        public String bak;//账单说明

    }
}
