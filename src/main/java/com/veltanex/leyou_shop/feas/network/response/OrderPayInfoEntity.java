/*
 * Holds payment-launch data for an order. OrderPayInfoBean names the pay type and carries one
 * block per route: a union-pay block, a card-pay URL, a mini-program string, a Yunst block and a
 * Ping++ charge. It also splits the order into offline and online product lists with separate
 * prices. Every value, including amounts and timestamps, is text, so callers convert before
 * arithmetic.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderPayInfoEntity extends BaseEntity {

    public OrderPayInfoBean data;

    public static class OrderPayInfoBean {
        //支付类型编码
        public String payType;
        //银联信息
        public InfoBean chinaUnionPayInfo;
        //卡支付地址
        public String cardPayUrl;
        //小程序支付信息
        public String miniPayInfo;

        /**
         * Offline and online amounts as separate strings; neither is derived here.
         */
        public String offPrice;

        public String onLinePrice;
        //订单id
        public String orderId;
        //订单类型 1 线上订单  0 线下订单
        public String orderType;

        /**
         * Both lists reuse ProductListEntity.ProductList; either stays null if the response omits
         * it.
         */
        public List<ProductListEntity.ProductList> offlineList;

        public List<ProductListEntity.ProductList> onlineList;
        //支付信息
        public YunstPayInfoBean yunstPayInfo;
        //ping++支付信息
        public PingPayInfo pingPayInfo;
        /**
         * App-side payment request fields, passed on as received; nothing here computes or checks
         * them.
         */
        public static class InfoBean implements Serializable {
            public String appScheme;
            public String minipath;
            public String miniuser;
            public String msgType;
            public String noncestr;
            /**
             * package is a Java keyword, so the field is named packageX and the annotation maps
             * the JSON key package onto it.
             */
            @SerializedName("package")
            public String packageX;
            public String prepayid;
            public String sign;
            public String timestamp;

        }
        /**
         * Yunst payment parameters, all text; amounts, times and sign type arrive as strings and
         * are not checked here.
         */
        public static class YunstPayInfoBean implements Serializable {
            //公众号id
            public String appid;
            //关联方
            public String asinfo;
            //商户订单号
            public String bizOrderNo;
            //云支付用户号
            public String bizUserId;
            //商品描述(微信：商品描述；支付宝：付款描述)
            public String body;
            //商户号
            public String cusid;
            //二维码过期时间
            public String expiretime;
            //应用ID
            public String innerappid;
            //是否限制不能使用信用卡支付(0:不限制使用信用卡支付;1:限制使用信用卡支付)
            public String limit_pay;
            //手机号
            public String memberPhone;
            //异步通知地址
            public String notify_url;
            //机构号
            public String orgid;
            //动态支付方式(类型值请见接口规范)
            public String paytype;
            //条码内容
            public String qrLink;
            //云支付平台的条码号(同云stat接口用于查询的条码号)
            public String qrLinkId;
            //返回码说明
            public String randomstr;
            //备注
            public String remark;
            //请求流水号
            public String reqsn;
            //数字签名(签名算法见7.2.签名算法，参数排列顺序为接口规范顺序)
            public String sign;
            //签名类型(RSA:使用RSA签名算法MD5:使用MD5签名算法)
            public String signtype;
            //交易金额(格式为：（123.45，无符号,单位：元）)
            public String trxamt;
            //二维码有效时间，单位分钟，范围：1-3600
            public String validtime;
            //版本号
            public String version;
        }

        /**
         * Non-static inner class mirroring a Ping++ charge; fields are matched by name, so
         * snake_case and camelCase spellings sit side by side.
         */
        public class PingPayInfo {

            /*
             {
              "id": "ch_wfjfhLSCEP6Oz572eDva9s51", #Ping++ 或者Lightning 的唯一id
              "object": "charge", # 值为charge
              "orderNo": "Fhjfhdfhdsfhdshf",
              "app":"aap_xxxxxxxxxxx"商户的应用id
              "channel": "alipay", #支付渠道
              "order_no": "03343243675676789078",#商家订单号
              "client_ip": "127.0.0.1", #发起支付请求客户端的 IP 地址
              "amount": 100,#本字段单位为分
              "amountSettle": 100,#结算价
              "currency": "cny", # 货币代码
              "subject": "Your Subject", #商品交易的主题标题
              "body": "Your Body",#商品交易的描述内容
              "extra": {},#部分渠道的特殊字段
              "timeExpire": 1444720000,#支付请求的失效时间
              "timePaid": 1444720003,#支付成功的时间
              "paid": true, #是否已付款
              "refunds": {
                "object":"list",
                "url":"/charges/ch_wfjfhLSCEP6Oz572eDva9s51/refunds",
                "lastResponse": "dddddd",
                "hasMore":false,
                "data":[]
              },#退款记录
              "amount_refunded":100,#退款金额
              "failureCode":"",#发生失败时的错误码
              "failureMsg":"",#发生失败时的错误信息
              "metadata": {},#创建 Charge 时您可以选择自行添加的自定义键值对
              "credential": {},#支付凭据参数
              "description": "Your Description",#商品交易描述
              "reversed"：true，#撤销是否成功
              "status"："unactivate",#交易状态
              "failureCode":"100000",#支付失败时的错误码
              "failureMsg":"string",#支付失败时的错误信息
              "amountSettle":100,#订单的结算金额
              "created":1444720000,#交易发起时间
              "transactionNo": "1234356764675769798"  #渠道订单号
            }
             */

            //Ping++ 或者Lightning 的唯一id
            public String id;
            //charge
            public String object;
            //Fhjfhdfhdsfhdshf
            public String orderNo;
            //aap_xxxxxxxxxxx
            public String app;

            public String channel;

            /**
             * clientIp and client_ip are two fields; only the one whose name matches the JSON key
             * is filled, and the other stays null.
             */
            public String clientIp;

            //03343243675676789078
            public String merchant_order_no;
            //127.0.0.1",
            public String client_ip;
            //100,
            public String amount;
            //100,
            public String amountSettle;
            //cny",
            public String currency;
            //"Your Subject"
            public String subject;

            // Your Body",
            public String body;

            /**
             * extra and its Extra class keep only disable_pay_channels.
             */
            public Extra extra;

            public class Extra {
                // "disable_pay_channels":"账户余额"//微信单品优惠,传入的参数值为"discount"(没有双引号)
                public String disable_pay_channels;
            }
            // 1444720000
            public String timeExpire;
            //1444720003
            public String timePaid;
            //bool
            public  String paid;

            /**
             * Refund state as text, like paid.
             */
            public String refunded;

            //退款记录
            public Refunds refunds;
            /**
             * Refund list wrapper; hasMore is text, not boolean.
             */
            public class Refunds {
                public String object;
                public String url;
                public String lastResponse;
                public List<RefData> data;
                public String hasMore;
                /**
                 * Has no fields, so each refund entry is read into an empty object and its
                 * contents are lost; only the number of entries survives.
                 */
                public class RefData {
                }
            }
            //100,
            public String amount_refunded;
            /**
             * Second spelling of amount_refunded; check both when reading.
             */
            public String amountRefunded;
            //""
            public String failureCode;
            //""
            public String failureMsg;

            public String livemode;

            public Metadata metadata;
            /**
             * Empty, so any metadata keys are dropped on reading.
             */
            public class Metadata {
            }

            //支付凭据参数
            public Credential credential;
            /**
             * One member per credential form (wx, alipay, alipay_qr, wx_pub_qr); callers must
             * check which one is set.
             */
            public class Credential {
                //: alipay_all
                public String object;
                //: 微信公众号支付凭证字段
                public WeiXin wx ;
                public class WeiXin {
                    public String appId;
                    public String nonceStr;
                    public String timeStamp;
                    /**
                     * packageValue is read only from a key of that exact name, unlike InfoBean,
                     * which maps package through an annotation.
                     */
                    public String packageValue;
                    public String partnerId;
                    public String sign;
                    public String prepayId;
                }
                /**
                 * 支付宝手机支付凭证字段
                 */
                public AllPay alipay;
                /**
                 * Only orderInfo is kept from the alipay credential.
                 */
                public class  AllPay {
                    public String orderInfo;
                }
                public String alipay_qr;
                //微信扫码支付凭证字段
                public String wx_pub_qr;
            }

            public String description;

            public String reversed;

            public String status;
            ///1444720000,
            public String created;
            public String timeSettle;
            //"transactionNo": "1234356764675769798"  #渠道订单号
            public String transactionNo;

            /**
             * Snake_case counterparts of timeExpire and timePaid; either spelling may be the one
             * filled.
             */
            public String time_expire;

            public String time_paid;

            /**
             * Further charge fields, all text; none is used within this class.
             */
            public String available_methods;

            public String amount_paid;

            public String available_balance;

            public String actual_amount;

            public String coupon_amount;

            public String charge_essentials;


            public String coupon;

            public String receipt_app;

            public String service_app;

            public String uid;

        }





    }
}
