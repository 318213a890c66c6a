/*
 * Models an order list reply: data is a list of OrderList rows, each with order identity, prices,
 * status flags, countdown and cancel info as Strings, plus a list of OrderProPicDtos holding an id
 * and picture per product. OrderList is a non-static inner class, so new needs an enclosing
 * OrderListEntity, while OrderProPicDtos is static and needs none.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class OrderListEntity extends BaseEntity {

    public List<OrderList> data;

    public class OrderList  implements Serializable{

        /**
         * id : 10379
         * orderNum : 10000009637022
         * createTime : 2017-06-01 13:41:50
         * customerId : 00263177
         * sendName :
         * totlePrice : 1000.00
         * payPrice : 600.90
         * isSign : 1
         * platStatus : -1
         * status : 2
         * payStatus : 3
         * score : 29
         * receiveRed : 0
         * proNum : 10
         * payType : 5
         * isYdOrder :
         * ydName :
         * ydMobile :
         * clerkIsSign : 0
         */

        public String id;
        public String orderNum;

        public String orderSource;
        public String orderSign;  //标识  0：平台店 1：门店订单
        public String signature;  //签名后是否可以去签到

        /**
         * 拼团商品数据
         */
        public List<OrderProPicDtos> orderProPicDtos;

        public String createTime;
        public String customerId;
        public String cusName;
        public String sendName;

        public String totlePrice;
        public String payPrice;
        public String isSign;
        public String clerkIsSign;
        /**
         * status and payStatus are Strings; match their codes with equals, not ==.
         */
        public String status;
        public String payStatus;
        public String score;
        public String receiveRed;
        public String proNum;
        public String address;
        public String payType;
        public String isYdOrder;
        public String isHaveCoupon; //是否有优惠券 0是没有

        /**
         * countdown and countdownTime are separate Strings; parse before using either for timing.
         */
        public String countdown; //倒计时秒数 pc显示用
        public String countdownTime; //倒计时秒数时间

        public String canCancelOrder; //订单是否可取消 1是可以  0是不可以;
        public String cancelMsg;  //订单不能取消的提示信息  前端等到toast用;
        public String activityLabel;//活动标签：人气；拼团；低价等
        public String activitySeckillOrderFlag;//活动秒杀标识状态 抢购；即将售馨等
    }

    public static class OrderProPicDtos   implements Serializable{
        public String id;
        public String picture;
    }
}
