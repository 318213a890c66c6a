/*
 * Response holder for an order's payment options, laid out like DtcOrderPayInfoEntity except for
 * field order and the yunst payload. Here yunstPayInfo is the structured YunstPayInfoBean, and
 * there is no raw-string copy. InfoBean and YunstPayInfoBean are static and Serializable.
 * PingPayInfo and its nested Extra, Credential, Refunds and Metadata are non-static inner classes,
 * so each needs an enclosing instance.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/***
 * 		下单成功的支付实体
 */
public class DtcOrderPayInfoEntityL3 extends BaseEntity {

//用于获取各种支付信息

    public OrderPayInfoBean data;

    /**
     * Not Serializable itself, though InfoBean and YunstPayInfoBean nested in it are.
     */
    public static class OrderPayInfoBean {

        public String onLinePrice;
        public String offPrice;
        public String orderType;
        public String payType;
        public InfoBean chinaUnionPayInfo;
        /**
         * Both lists reuse ProductListEntity.ProductList, so product code shared with other
         * responses can read them.
         */
        public List<ProductListEntity.ProductList> offlineList;
        public List<ProductListEntity.ProductList> onlineList;
        public PingPayInfo pingPayInfo;
        public String cardPayUrl;
        public String orderId;

        public String miniPayInfo;

        /**
         * Same field name as the string field in DtcOrderPayInfoEntity, but a structured type
         * here, so the two entities expect different JSON shapes under this key.
         */
        public YunstPayInfoBean yunstPayInfo;


        public static class InfoBean implements Serializable {

            public String msgType;

            public String appScheme;

            public String sign;
            public String noncestr;
            public String timestamp;
            public String minipath;
            public String miniuser;
            /**
             * package is a Java keyword, so the field is named packageX and the annotation maps it
             * to the JSON key "package"; "package":"xyz" fills packageX with "xyz".
             */
            @SerializedName("package")
            public String packageX;
            public String prepayid;

        }

        /**
         * Non-static, so creating one needs an enclosing OrderPayInfoBean.
         */
        public class PingPayInfo {

            public String id;
            public String object;
            public String orderNo;
            public String app;
            public String channel;
            /**
             * client_ip and clientIp, like the other camelCase and underscore pairs here, bind to
             * different keys, so only the spelling present in the reply is filled.
             */
            public String clientIp;
            public String client_ip;
            /**
             * Amounts are kept as strings, so callers parse them before any arithmetic and must
             * handle null.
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
             * Holds the channel credentials: two QR strings plus the nested WeiXin and AllPay
             * objects.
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
                     * No SerializedName here, so it binds only to a key spelled packageValue, not
                     * to "package".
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
                 * Declares no fields, so list entries carry nothing beyond their count.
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

        /**
         * Static and Serializable, so it can be created and passed on without the enclosing bean;
         * its fields match DtcOrderPayInfoEntity's YunstPayInfoBean, but the two are distinct
         * types.
         */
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
    }
}
