/*
 * Models the store QR code reply: data wraps a list of code entries, each with owner, store, type
 * and status Strings. activateUrl and alipayStatus appear both on the outer class and inside
 * DataBean as independent fields.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的门店：门店收款二维码
 */
public class MyStoreQrcodeRespEntity extends BaseEntity {


    public DataBean data;
    //跳转地址
    public  String  activateUrl;
    //开通状态
    public  String  alipayStatus;

    public static class DataBean implements Serializable {
        //跳转地址
        public String activateUrl;
        //开通状态
        public String alipayStatus;
        public List<QrCodeListBean> qrCodeList;

        public static class QrCodeListBean implements Serializable {

            public String customerId;
            public String qrcodeImgUrl;
            public String storeName;
            public String name;
            public String qrcodeType;
            /**
             * 0未开通  2已开通   1资料待完善
             */
            public String status;
            public String serviceKey;
            public String adress;
            public String nybCustomerName;

            /**
             * Codes include letters as well as digits, so compare them as Strings with equals.
             */
            public  String type;// (0:2.0老二维码)(1:我们支付码)(a:支付宝提货码)
        }
    }
}
