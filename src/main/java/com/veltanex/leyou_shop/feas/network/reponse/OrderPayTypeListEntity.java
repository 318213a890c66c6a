package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

/**
 * 从线上订单列表带过来的订单判断出 是否是线上单子
 */

public class OrderPayTypeListEntity extends BaseEntity {

    public OrderPayTypeBean data;

    public static class OrderPayTypeBean {
        /**
         * payTypeList : [{"payType":"00","isCheck":"true","payWay":"金融账户","payName":"余额：212.00"},{"payType":"01","isCheck":"false","payWay":"","payName":"超市享折扣，不享受超市折扣；","cateTypeTotal":400}]
         */

        public List<OrderPayType> payTypeList;

        public String balance;
        public String paySource;    // 0线上  1线下
        public String remainingTime;    // "remainingTime":9938线上单子不用管;线下单子的时候会自动跳转支付界面
        public String total;

        public static class OrderPayType {
            /**
             * payType : 00
             * isCheck : true
             * payWay : 金融账户
             * payName : 余额：212.00
             */

            public String key;          //返回唯一参数  00金融账户 01超市支付  02工行卡支付  03农行卡支付 04建行卡支付 05大众卡支付 07支付宝支付  08微信支付  06，09，10，11，12都是大区农行
            public String value;        //默认显示内容
            /**
             * The sample sends "true" as a string; Gson turns that into true, and any other string
             * into false.
             */
            public boolean isCheck;     //哪些选择方式是默认的
        }

    }
}
