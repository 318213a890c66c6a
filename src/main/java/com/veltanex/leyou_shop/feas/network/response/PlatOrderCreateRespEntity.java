/*
 * Extends BaseEntity with data holding result messages, a nonce, an amount and a list of
 * out-of-stock goods, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class PlatOrderCreateRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String successMsg;
        public String nextMsg;
        public String nonce;
        public String gsbAmt;
        public List<String> stockOutGoods;

    }
}
