package com.veltanex.leyou_shop.feas.network.reponse;

/**
 * 订单支付方式
 * <p>
 * 用来显示订单页：支付方式  ◉  预购模式
 */

public class OrderPayModeRespEntity extends BaseEntity {

    public DataBean data;

    /**
     * Same key name as MainPageDataRespEntity.DataBean.payModel, whose values include payWayAgast
     * and payWayFix.
     */
    public static class DataBean {
        public String payModel;     //"payModel":"payWayFix"; 为空:界面显示修改; 固定字符串库识别:对应界面显示不可修改
    }


}
