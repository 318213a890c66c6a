/*
 * Bill detail under BaseEntity: status message, type, two order numbers, amount, time and note,
 * all as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

/**
 * 账单详情
 *
 */
public class ActBillsDetailRespEntity extends BaseEntity {

    public DataBean data;
    /**
     * Separate from the inherited code; isSuccess ignores it.
     */
    public boolean success;


    public static class DataBean implements Serializable {

        public String id;
        public String statusMsg;
        public String type;
        public String orderNo;
        /**
         * Amount as text; parse it into a decimal type before doing math.
         */
        public String money;
        public String time;
        public String bak;
        public String cxtOrderNo;


    }
}
