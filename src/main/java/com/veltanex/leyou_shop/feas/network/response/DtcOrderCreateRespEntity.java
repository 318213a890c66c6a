/*
 * Response holder whose data is typed Object, so callers must check its runtime type before
 * casting. DataBean describes an order code with a hint message, and DataBeanInSkuList pairs a
 * skuId with a stock number.
 */
package com.veltanex.leyou_shop.feas.network.response;

/***
 * 		分销商下单
 */

public class DtcOrderCreateRespEntity extends BaseEntity{


    /**
     * data : {"orderCode":"1605009672583"}
     */

    public Object data;

    public static class DataBean{
        /**
         * orderCode : 1605009672583
         */

        public String orderCode;
        public String hintMessage;



    }

    public static class DataBeanInSkuList{

        public String skuId;
        public String stockNum;
    }
}
