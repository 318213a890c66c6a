/*
 * Pending task-bonus tip. count and totalAmt are doubles, so a count of 3 arrives as 3.0 and must
 * be cast back for display.
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YeyunTaskBonusTipRespEntity extends BaseEntity{

    /**
     * data : {"count":0,"totalAmt":0}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * count : 0
         * totalAmt : 0
         */

        public double count;//待领取数量
        public double totalAmt;//待领取金额
    }
}
