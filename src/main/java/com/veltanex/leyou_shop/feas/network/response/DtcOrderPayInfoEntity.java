/*
 * Response holder for an order's payment options. OrderPayInfoBean carries the order and pay type,
 * online and offline product lists, prices and several channel-specific payloads side by side. The
 * yunst payload appears twice, as a structured YunstPayInfoBean and as a raw string, while
 * miniPayInfo is only a string. PingPayInfo and its nested Extra, Credential, Refunds and Metadata
 * are non-static inner classes, so each instance needs an enclosing instance. InfoBean and
 * YunstPayInfoBean are static and Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DtcOrderPayInfoEntity extends BaseEntity {

//用于获取各种支付信息

    public OrderPayInfoBean data;

    /**
     * Not Serializable itself, though InfoBean and YunstPayInfoBean nested in it are.
     */
    public static class OrderPayInfoBean {

        public String orderType;
        public String payType;
        public InfoBean chinaUnionPayInfo;
        /**
         * Both lists reuse ProductListEntity.ProductList, the same type DpProductDetailEntity uses
         * for its data.
         */
        public List<ProductListEntity.ProductList> offlineList;
        public List<ProductListEntity.ProductList> onlineList;
        public PingPayInfo pingPayInfo;
        public String cardPayUrl;

        public String orderId;
        public String onLinePrice;
        public String offPrice;



        public String miniPayInfo;//微信小程序支付的相关信息




        /**
         * Two fields carry the same channel: this structured bean and the string yunstPayInfo
         * below; the L3 entity instead gives the name yunstPayInfo to the structured form.
         */
        public YunstPayInfoBean yunstPayInfoBean;
        public String yunstPayInfo;


        public static class YunstPayInfoBean implements Serializable {
            public String version;
            public String cusid;
            public String appid;
            public String trxamt;
            public String reqsn;
            public String body;
            public String remark;
            public String signtype;
            public String randomstr;
            public String validtime;
            public String paytype;
            public String notify_url;
            public String bizUserId;
            public String limit_pay;
            public String sign;
            public String qrLink;
            public String bizOrderNo;//业务订单号
            public String qrLinkId;
            public String memberPhone;
            public String asinfo;//asinfo是type=2或者3的时候才有值
            public String orgid;
            public String innerappid;

        }




        public static class InfoBean implements Serializable {

            public String msgType;
            public String appScheme;
            public String sign;
            public String noncestr;
            public String timestamp;
            public String minipath;
            public String miniuser;
            /**
             * package is a Java keyword and cannot name a field, so the field is packageX and the
             * annotation binds it to the JSON key "package"; a reply with "package":"abc" fills
             * packageX with "abc".
             */
            @SerializedName("package")
            public String packageX;
            public String prepayid;

        }


        /**
         * Non-static, so any code that creates one needs an enclosing OrderPayInfoBean instance.
         */
        public class PingPayInfo {

            public String id;
            public String object;
            public String orderNo;
            public String app;
            public String channel;
            /**
             * clientIp and client_ip, like timePaid and time_paid, timeExpire and time_expire, and
             * amount_refunded and amountRefunded, bind to different keys, so a value lands only in
             * the field whose spelling matches the reply.
             */
            public String clientIp;
            public String client_ip;
            /**
             * Amounts here are strings, so arithmetic needs parsing first, and a null stays null.
             */
            public String amount;
            public String actual_amount;
            public String amountSettle;
            public String amount_paid;
            public String amount_refunded;
            public String available_balance;
            public String available_methods;
            public String charge_essentials;
            public String coupon;
            public String coupon_amount;
            public String currency;
            public String subject;
            public String body;
            public Extra extra;
            public String timePaid;
            public String time_paid;
            public String timeExpire;
            public String time_expire;
            public String timeSettle;
            public String transactionNo;
            public String amountRefunded;
            public String failureCode;
            public String failureMsg;
            public Metadata metadata;
            /**
             * Holds the channel credentials: alipay_qr and wx_pub_qr as strings, wx as a WeiXin
             * object and alipay as an AllPay object.
             */
            public Credential credential;
            public String description;
            public String created;
            public String livemode;
            public String paid;
            public String refunded;
            public String reversed;
            public Refunds refunds;
            public String merchant_order_no;
            public String receipt_app;
            public String service_app;
            public String status;
            public String uid;

            public class Extra {
                public String disable_pay_channels;
            }

            public class Credential {
                public String object;
                public String alipay_qr;
                public String wx_pub_qr;
                public WeiXin wx;
                public AllPay alipay;

                public class WeiXin {
                    public String appId;
                    public String timeStamp;
                    public String nonceStr;
                    /**
                     * Carries no SerializedName, so unlike packageX above it binds only to a key
                     * spelled packageValue.
                     */
                    public String packageValue;
                    public String partnerId;
                    public String prepayId;
                    public String sign;
                }

                public class AllPay {
                    public String orderInfo;
                }
            }

            public class Refunds {
                public String object;
                public String url;
                public String hasMore;
                public String lastResponse;
                public List<RefData> data;

                /**
                 * Declares no fields, so each entry in data keeps no content beyond its place in
                 * the list.
                 */
                public class RefData {
                }
            }

            /**
             * Declares no fields, so nothing under metadata is kept.
             */
            public class Metadata {

            }
        }

    }


}
