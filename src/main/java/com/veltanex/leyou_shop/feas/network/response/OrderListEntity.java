/*
 * Holds an order-list response: data is a list of OrderList rows, each describing one order with
 * codes, status text, prices, consignee and customer details, and button flags. Rows also carry
 * voucher and rebate objects borrowed from the detail and settle responses, plus picture entries.
 * Apart from cancelBtn, payBtn and deliveryBtn, which are booleans, every field is text, including
 * amounts, counts and times.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class OrderListEntity extends BaseEntity {

    /**
     * An absent key leaves this null, not empty, so callers check it before iterating.
     */
    public List<OrderList> data;

    public class OrderList implements Serializable {
        // 标识配送单号
        public String distributionOrderCode;
        /**
         * distributionOrderCode and distributionId identify the delivery order; distributionList
         * carries its entries.
         */
        public String distributionId;
        // 配送单列表.
        public List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> distributionList;
        public String orderId;
        public String orderCode;
        public String orderSign;
        public String orderType;
        public String orderSource;
        public String status;
        public String cancelMsg;
        public String cancelType;
        public String productNum;
        public String productNumView;
        public String createTime;
        public String clerkIsSign;
        /**
         * actualPrice, payPrice and totlePrice are separate text amounts; none is computed from
         * the others here.
         */
        public String actualPrice;//实付金额
        public String payPrice;
        //收货人姓名
        public String linkMan;
        //收货人地址
        public String address;
        public String totlePrice;//订单金额
        public String payType;
        public String score;
        public String payStatus;// 是否支付
        public String orderStatus;
        public String receiveRed;
        public String backOrderCode;
        public String backOrderType;
        public String backOrderStatus;
        public String canMoreSubmit;
        //剩余支付时间
        public String countdown;
        public String countdownTime;
        //取消提示
        public String cancelInfo;
        //取消支付
        public boolean cancelBtn;
        //立即支付
        public String confirmBtn;
        public String orderStatusDesc;
        public String signature;
        public String proNum;
        public String factoryCode;
        public String isYdOrder;
        public String backFavorableFlag;
        public String isHaveCoupon;  // 是否有返券
        public String activityLabel;
        public String canCancelOrder; // 是否能取消订单
        public String orderNum;

        public String isSign;
        public String isDelivery;
        public String rewardsFlag;

        public List<OrderProPicDtos>orderProPicDtos;
        public List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo>dtcVoucherVoList;
        public DtcOrderDetailRespEntity.DataBean.DtcBackFavorableVo dtcBackFavorableVo;
        public String cusName;
        public String customerAddress;
        public String customerPhone;
        public String customerName;
        public String customerId;
        public String id;
        public String hintMessage;
        public String sendName;
        /**
         * Boolean button flags default to false when the key is absent; confirmBtn, by contrast,
         * is text and defaults to null.
         */
        public boolean payBtn;
        public boolean deliveryBtn;
        public String activitySeckillOrderFlag;

        public List<String>imageList;//回弹上传图片
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
    }

    /**
     * Static and Serializable; one picture entry with an id and image text, listed by
     * orderProPicDtos.
     */
    public static class OrderProPicDtos implements Serializable{

        public String id;
        public String picture;
    }
}
