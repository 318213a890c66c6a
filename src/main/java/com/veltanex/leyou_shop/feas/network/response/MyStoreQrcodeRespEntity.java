/*
 * Holds a store QR code query response. Activation and Alipay status appear both on the outer
 * object and inside DataBean, next to a list of QR code entries for each store. DataBean and its
 * entries implement Serializable, so they can be written with Java serialization.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class MyStoreQrcodeRespEntity extends BaseEntity{

    public DataBean data;
    public String activateUrl;
    public String alipayStatus;


    public static class DataBean implements Serializable{

        public String alipayStatus;
        public String openWalletStatus;
        public String activateUrl;
        public List<QrCodeListBean> qrCodeList;

        public static class QrCodeListBean implements Serializable {

            public String adress;
            public String customerId;
            public String qrcodeType;
            public String nybCustomerName;
            public String status;
            public String openWalletStatus;
            public String type;
            public String serviceKey;
            public String qrcodeImgUrl;
            public String storeName;
            public String name;
        }
    }
}
