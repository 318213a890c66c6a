package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class GroupOrderDetailEntity extends BaseEntity {

    public OrderDetail data;

    /**
     * This inner class needs an enclosing GroupOrderDetailEntity.
     */
    public class OrderDetail{
        public String id;
        public String orderNum;
        /**
         * Compare as text. "3" means awaiting payment.
         */
        public String status;   //状态：0-已支付，1-已验证，2-已取消，3-待付款
        public String createTime;   //订单创建时间
        public String remark;       //收货人备注
        public String hbprice;
        public String linkMan;      //收货人姓名
        public String address;      //收货人地址
        public String mobile;    //收货人电话
        public String deliveryName;   //可乐代下单专属 送货人员姓名
        public String deliveryPhone;  //可乐代下单专属 送货人员手机
        public String sendMobile; //待删除播个销售的id
        public String sendName;     //待删除非kpi的专属
        public String message;
        /**
         * This is only generated while the order awaits payment, so it can be null in other
         * states.
         */
        public String identifyingCode;   //验证码，待支付时由后台生成，显示给普通用户
        public String payName;      //支付方式
        public String payType;      //多品支付，已废弃
        public String payStatus;    // 0 已2 已3 待
        /**
         * -1 is used as a marker value in several cases. Test for it before treating the field as
         * an amount.
         */
        public String totleProAmt;  //默认port = -1 拼多多 = -1  可乐 库存不足时 = -1  不可乐= -1改 不足为正数
        public String totleFreeProAmt;  //已废弃
        public String totleFreeGsbAmt;  //已废弃
        public String totleVigour;      //已废弃
        public String prebatePrice;     //已废弃
        public String prebateCount;     //已废弃
        public String mrebatePrice;     //已废弃
        public String mrebateCount;     //已废弃
        public String couponMoney;      //已废弃
        public String couponType;       //可乐使用
        public String totlePrice;   //可乐使用
        public String customerId;   //可乐使用
        public String childOrderNum;    //拼多多已废弃
        public String tonnage;          //拼多多 商品大力神
        public String payPrice;          //拼多多  拼多多 = - -1 不可点击可乐  负数 可点击
        public String gsbAmt;           //已废弃
        public String gsbFreeProAmt;    //已废弃
        public String ydMobile;         //行业 毒泥
        public String ydName;            //行业 毒泥
        public String proNum;            //行业 自提
        public String gsbRemark;         //行业 自提
        public String isHaveCoupon;         //行业 毒泥
        public String cusName;           //行业 毒泥
        /**
         * Fields marked 已废弃 are still declared, so responses that carry them still fill them.
         */
        public List<GoodsOrderList> goodsOrderList; //已废弃

        public class GoodsOrderList{
            public String title;            //已废弃
            public String proNum;           //已废弃
            public List<ProductListEntity.ProductList> detailList;   //已废弃
            public String childOrderNum;     //已废弃
            public List<PlatFreePro> freeProsList;    //已废弃
        }
    }
}
