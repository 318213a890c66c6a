/*
 * Extends BaseEntity with Serializable data holding an int total count and a list of entries. Each
 * entry carries original, change and current amounts, type, trade type, title, order number and
 * change time.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class SmallChangeBillsRespEntity extends BaseEntity {

    public DataBean data;
    /**
     * Success flag declared on this class, next to data.
     */
    public boolean success;


    public static class DataBean implements Serializable {

        public int totalNum;
        public List<InExpDetailListBean> inExpDetailList;


        public static class InExpDetailListBean implements Serializable {

            public String oriAmount;
            public String type;
            public String title;
            public String bizOrderNo;
            public String changeTime;
            public String curAmount;
            public String chgAmount;
            public String tradeType;


        }
    }
}
