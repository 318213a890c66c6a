/*
 * Red-packet counts per state. data has one DataBean per state label (eight in the sample), each
 * with an int amount that defaults to 0.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class YeyunRedPocketListNumRespEntity extends BaseEntity {

    /**
     * data : [{"state":"待领取","amount":0},{"state":"领取中","amount":0},{"state":"领取成功","amount":0},{"state":"领取失败","amount":0},{"state":"回退中","amount":0},{"state":"回退失败","amount":0},{"state":"已回退","amount":0},{"state":"已作废","amount":0}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * state : 待领取
         * amount : 0
         */

        public String state;//状态描述
        public int amount;
    }
}
