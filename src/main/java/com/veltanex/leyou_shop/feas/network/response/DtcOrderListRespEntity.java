/*
 * Response holder for a list of order summaries. Each DataBean mixes string codes and amounts with
 * three primitive button flags. It reuses the voucher, return and distribution types from
 * DtcOrderDetailRespEntity and the item type from DtcOrderSettleRespEntity, so a summary's nested
 * data has the same shape as the detail view. Every value that is not a list, a nested type or a
 * button flag is a string.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class DtcOrderListRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String orderStatus;
        public String rewardsFlag;//小程序端是否展示志远奖励按钮(0不展示，1展示)
        public String orderType;//订单类型
        public String customerId;
        public String customerName;
        public String customerAddress;
        public String customerPhone;
        public String createTime;
        public String actualPrice;
        public String payStatus;
        public String orderCode;
        public String orderId;
        public String backOrderStatus;//状态1：待审批，2：待审核，3：已审核，4：待退货，37待出库，5: 审批未通过，6：审核未通过，7：待确认收货，8：已完结');
        public String backOrderType;//退货类型  1 有责仅退货，2 有头盔全退
        public String backOrderCode;
        public String backFavorableFlag;
        /**
         * Primitive booleans, so a missing flag reads as false, the same as an explicit false.
         */
        public boolean payBtn;
        public boolean cancelBtn;
        public boolean deliveryBtn;
        /**
         * confirmBtn is a string, unlike the three boolean button flags above it.
         */
        public String confirmBtn;
        public String countdownTime;//待付款时候结束时间
        public String factoryCode;
        public String payType;
        public String linkMan;//s 联系人
        public String distributionId;
        public String distributionOrderCode;
        public String isDelivery;
        public String orderStatusDesc;//只要有值就显示
        public String orderSource;
        public String salesman;
        public String salesmanPhone;
        public String canMoreSubmit;//是否允许再次下单(0-否 1-是)
        public String cancelType;//1 超时取消
        public String cancelInfo;//cancelType有值才显示此条文字
        public String hintMessage;
        public List<String> imageList;
        public String productNum;
        public String productNumView;

        /**
         * Typed with the detail entity's nested classes, so changing those classes changes this
         * list response too.
         */
        public DtcOrderDetailRespEntity.DataBean.DtcBackFavorableVo dtcBackFavorableVo;//仓退内配
        public  List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> dtcVoucherVoList;///仓退内配优惠券信息列表
        public List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> distributionList;///订单物流信息列表
        /**
         * Same item type as the detail and settle responses, so item rows from a summary and from
         * a detail can go through the same code.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;///订单商品信息列表

        public String statusName;//订单状态名字
    }
}
