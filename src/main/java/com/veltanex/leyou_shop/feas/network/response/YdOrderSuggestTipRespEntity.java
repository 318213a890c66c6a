/*
 * Says whether to show the suggested-order entry; showSuggestOrder is the text "true" or "false".
 */
package com.veltanex.leyou_shop.feas.network.response;

public class YdOrderSuggestTipRespEntity extends BaseEntity {

    /**
     * data : {"showSuggestOrder":"false"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * showSuggestOrder : false
         */

        public String showSuggestOrder;
    }
}
