/*
 * Describes the order-preview payload: customer and salesman details, item lists, coupon id lists,
 * money totals kept as strings, and the payment choices. The top-level data field is typed Object,
 * so the nested DataBean is reached only by converting or casting that value; nothing in the outer
 * class ties the two together. DataBean nests PayTypeListBean for each payment option and
 * OrderItemListBean for each displayed line, and the stock-return settle entity reuses
 * OrderItemListBean for its own lists.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

// 订单预览
public class DtcOrderSettleRespEntity extends BaseEntity {
    /**
     * Declared as Object rather than DataBean, so its runtime type depends on how the payload is
     * mapped; callers must check or convert it before reading any field.
     */
    public Object data;

    public static class DataBean implements Serializable{
        public String customerId;
        public String customerName;
        public String linkMan;
        public String customerPhone;
        public String customerAddress;
        public String salesman;//业务员
        public String salesmanCode;//业务员编码
        public String salesmanPhone;//业务员电话

        public String factoryCode;//工厂编码
        /**
         * Elements are untyped here, unlike showOrderItemList below, which is bound to
         * OrderItemListBean.
         */
        public List<Object> orderItemList;
        public List<OrderItemListBean> showOrderItemList;
        public List<Long> orderCouponIdList;
        public List<Long> orderActualCouponIdList;

        /**
         * Prices, counts and weights in this block are strings, so parse them before doing any
         * arithmetic.
         */
        public String totalPrice;
        public String productNum;//商品数量
        public String productMoney;//商品金额
        public String discountPrice;//优惠金额
        public String actualPrice;//实付金额

        public String grossWeight;//吨数

        public String deliveryTime;//送货时间

        public String giftNum;

        //优惠明细数据
        public String preferencePrice;//优惠费用 ,优惠券、优惠活动优惠金额
        public String discountMoney;//优惠券优惠金额
        public String replaceMoney;// 赠品换物优惠金额

        public String tip;//提示
        public String userType;// 用户类型 0 市场端  1 配送端

        public int isOpenAccount; //0 未开通买单 1已开通 2开通申请中
        //可选支付方式，0现金支付，1欠款支付（需判断是否授信），2FEAS账户支付，3签收付款
        public List<PayTypeListBean> payTypeList;

        public static class PayTypeListBean implements Serializable{
            public String key;
            public int value;

            /**
             * Declaring this constructor removes the implicit no-argument constructor, so every
             * instance is built with both a key and a value.
             */
            public PayTypeListBean(String key, int value) {
                this.key = key;
                this.value = value;
            }
        }

        public static class OrderItemListBean implements Serializable {
            public String orderCode;
            public String skuImage;
            public String skuName;
            public String skuId;
            public String spuCode;
            public String sourceCode;
            public String sourceName;
            public String productGroupCode;
            public boolean isSpecialPrice;//是商品特价，0，不是特价 1 是特价 用于订单展示

            public String groupDiscountName;
            public String groupDiscountId;

            public String amount;
            public String discountPrice;
            public String actualPrice;

            public String unit;

            public String invoicePrice;
            public String invoiceTotalPrice;

            public String type;//特价 0，组合优惠商品 1 换物 2

            public String stockNgTip;//库存提示
        }

    }
}
