/*
 * Models the pay info returned after an order is submitted. data splits goods into onlineList and
 * offlineList, carries payType, orderId and cardPayUrl hints, and holds two payment payloads:
 * pingPayInfo, a charge object with nested credential, refunds, metadata and extra blocks, and
 * chinaUnionPayInfo, a flat set of signing fields. PingPayInfo and the classes inside it are
 * non-static inner classes, so new needs an enclosing instance, while InfoBean is static and
 * Serializable.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 订单提交后返回的对应支付方式支付信息
 */

public class OrderPayInfoEntity extends BaseEntity {

    public OrderPayInfoBean data;


    public static class OrderPayInfoBean {

        /**
         * Both lists reuse ProductListEntity.ProductList and stay null when unassigned.
         */
        public List<ProductListEntity.ProductList> onlineList;
        public List<ProductListEntity.ProductList> offlineList;
        public PingPayInfo pingPayInfo;

        /**
         * 芝珍支付类型
         */
        public String payType;

        /**
         * 微信支付所需的字段信息
         */
        public  InfoBean chinaUnionPayInfo;

        /**
         * 云集
         */
        public String orderId;

        /**
         * 默认值空;hidden隐藏支付，
         * loop轮询查订单状态
         */
        public String cardPayUrl;
        /**
         * onLinePrice and offPrice are Strings; parse them before adding.
         */
        public String onLinePrice;
        public String offPrice;
        public String orderType;


        /**
         * Charge object whose fields are all Strings apart from the metadata, credential, refunds
         * and extra holders, so flags like paid and livemode are compared as text, for example
         * "true".equals(paid).
         */
        public class PingPayInfo {

            /**
             * id : ch_fiTyHGvPirPOfajx1G8KqrbD
             * object : charge
             * created : 1623752354
             * livemode : false
             * paid : true
             * refunded : false
             * reversed : false
             * app : <PINGXX_APP_ID>
             * channel : alipay
             * orderNo : 1623752354353649
             * clientIp : 127.0.0.1
             * amount : 10
             * amountSettle :
             * currency : cny
             * subject : Your Subject
             * body : Your Body
             * timePaid : 1623752354
             * timeExpire : 1623752652
             * timeSettle :
             * transactionNo : 2021061515001496210504613585
             * amountRefunded : 0
             * failureCode :
             * failureMsg :
             * metadata : {}
             * credential : {"object":"credential","wx":{"appId":"<WX_APP_ID>","timeStamp":"1623751369","nonceStr":"<NONCE_STR>","prepayId":"<PREPAY_ID>","sign":"<SIGN>","partnerId":"","packageValue":"Sign=WXPay"},"alipay":{"orderInfo":"<ALIPAY_ORDER_INFO>"},"alipay_qr":"","wx_pub_qr":""}
             * description :
             */


            public String id;
            public String object;
            public String created;
            public String livemode;
            public String paid;
            public String refunded;
            public String reversed;
            public String app;
            public String channel;
            public String orderNo;
            public String clientIp;
            public String amount;
            public String amountSettle;
            public String currency;
            public String subject;
            public String body;
            public String timePaid;
            public String timeExpire;
            public String timeSettle;
            public String transactionNo;
            public String amountRefunded;
            public String failureCode;
            public String failureMsg;
            public Metadata metadata;
            public Credential credential;
            public String description;

            /**
             * Snake_case fields sit beside camelCase ones with matching names, such as time_paid
             * and timePaid or client_ip and clientIp; they are distinct fields, so read whichever
             * one the reply fills.
             */
            public String available_methods;
            public String available_balance;
            public String time_paid;
            public String time_expire;
            public Refunds refunds;
            public String client_ip;
            public String merchant_order_no;
            public String charge_essentials;
            public String actual_amount;
            public String service_app;
            public Extra extra;
            public String amount_paid;
            public String amount_refunded;
            public String receipt_app;
            public String coupon;
            public String coupon_amount;
            public String status;
            public String uid;

            /**
             * wx and alipay are typed sub-objects, while alipay_qr and wx_pub_qr stay plain
             * Strings.
             */
            public class Credential {

                /**
                 * object : credential
                 * wx : {"appId":"<WX_APP_ID>","timeStamp":"1623751369","nonceStr":"<NONCE_STR>","prepayId":"<PREPAY_ID>","sign":"<SIGN>","partnerId":"","packageValue":"Sign=WXPay"}
                 * alipay : {"orderInfo":"<ALIPAY_ORDER_INFO>"}
                 * alipay_qr :
                 * wx_pub_qr :
                 */

                public String object;
                public WeiXin wx;
                public AllPay alipay;
                public String alipay_qr;
                public String wx_pub_qr;

                /**
                 * Signing fields for the wx channel, all Strings; timeStamp needs parsing for any
                 * numeric use.
                 */
                public class WeiXin {

                    /**
                     * appId : <WX_APP_ID>
                     * timeStamp : 1623751369
                     * nonceStr : <NONCE_STR>
                     * prepayId : <PREPAY_ID>
                     * sign : <SIGN>
                     * partnerId :
                     * packageValue : Sign=WXPay
                     */

                    public String appId;
                    public String timeStamp;
                    public String nonceStr;
                    public String prepayId;
                    public String sign;
                    public String partnerId;
                    public String packageValue;
                }

                /**
                 * Carries only the orderInfo String for the alipay channel.
                 */
                public class AllPay {

                    /**
                     * orderInfo : <ALIPAY_ORDER_INFO>
                     */

                    public String orderInfo;
                }
            }

            /**
             * Declares no fields, so none of the metadata keys are kept; only whether metadata is
             * null can be tested.
             */
            public class Metadata {
            }

            /**
             * Keeps disable_pay_channels as one String, not a list.
             */
            public class Extra {
                /**
                 * disable_pay_channels : alipay_qr
                 */

                public String disable_pay_channels;
            }

            public class Refunds {
                /**
                 * object : list
                 * url : /v1/charges/ch_aX5enP04in9Gy5WKS0mD9qrP/refunds
                 * has_more : false
                 * data : []
                 * lastResponse : {"code":200,"status":200,"requestId":"req_eTyLOA93egbT3aLkja1EaCbL","body":{"object":"list","url":"/v1/charges/ch_aX5enP04in9Gy5WKS0mD9qrP/refunds","has_more":false,"data":[]}}
                 */

                public String object;
                public String url;
                public String hasMore;
                /**
                 * Kept as a raw Gson JsonElement tree, so its contents are read by walking the
                 * tree, not through typed fields.
                 */
                public JsonElement lastResponse;
                public List<RefData> data;

                /**
                 * Declares no fields, so data shows how many refund entries arrived but none of
                 * their contents.
                 */
                public class RefData {

                }
            }
        }

        /**
         * 所需要的银联支付信息
         */
       public  static class  InfoBean implements Serializable {
            public String noncestr;
            public String timestamp;
            public String minipath;
            public String miniuser;
            public String prepayid;
            public String sign;
            public String appScheme;
            public String msgType;
            /**
             * Maps the key package onto packageX, since package is a Java reserved word and cannot
             * name a field.
             */
            @SerializedName("package")
            public String packageX;
        }

    }

}
