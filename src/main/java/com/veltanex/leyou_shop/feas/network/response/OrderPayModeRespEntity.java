package com.veltanex.leyou_shop.feas.network.response;

public class OrderPayModeRespEntity extends BaseEntity {

    //5 订单预览 5普通支付模式  4混合支付模式      10023--线下支付自定
    //7货到付款           6提货              5普通支付模式    10023--线下支付自定
    public DataBean data;

    public static class DataBean {
        /**
         * The code is text such as "5" or "4", so compare it as a string.
         */
        public String payModel;
    }
}
