/*
 * Carries the stock-return settlement preview in one serializable DataBean: customer and salesman
 * details, money totals as strings, and the return and order numbers. Both item lists reuse
 * DtcOrderSettleRespEntity.DataBean.OrderItemListBean, so any change to that type also changes
 * this payload.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

// 退货确认
public class DtcOrderStockBackSettleRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * Coupon ids here are strings, while the order-preview entity declares a list with the
         * same name as List<Long>.
         */
        public List<String> orderActualCouponIdList;
        public String factoryCode;
        public String salesman;
        public String salesmanCode;
        public String salesmanPhone;
        public String customerId;
        public String customerName;
        public String customerPhone;
        public String customerAddress;

        public String totalPrice;//商品总价
        public String productNum;
        public String productMoney;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;

        public String discountPrice;

        public String preferencePrice;
        public String discountMoney;
        //赠品换物优惠金额
        public String replaceMoney;

        public String actualPrice;//实际退货金额
        // 0 市场端  1 配送端
        public String userType;

        public String backOrderCode;//退货单号
        public String orderCode;//订单号
        public String giftNum;//赠品数量
        public String isMendMoney;//是否需要补款，0线上支付，1现金支付，2不需要支付
        public String mendMoney;//补款金额
        public String payType;//线上支付方式（微信、好友代付等等）

        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> showOrderItemList;
    }
}
