/*
 * Holds one order's detail: header amounts and status strings, customer and salesman contacts,
 * item and voucher lists borrowed from the DTC detail and settle entities, and return-order
 * fields. Money values arrive as strings, so any arithmetic needs parsing first.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class NewDsdOrderDetailRespEntity extends BaseEntity{

    public DataBean data;
    public static class DataBean implements Serializable{

        public String preferencePrice;
        /**
         * cancelBtn and payBtn are real booleans, while confirmBtn, isCancel and isPay below are
         * strings, so the two groups are tested differently.
         */
        public boolean cancelBtn;
        public boolean payBtn;

        public String orderType;
        public String orderCode;
        public String createTime;
        public String orderStatus;
        public String isCancel;
        public String isPay;
        public String totalPrice;
        public String unit;
        public String customerName;
        public String customerId;
        public String customerPhone;
        public String customerAddress;
        public String grossWeight;
        public String productMoney;
        public String discountMoney;
        public String replaceMoney;
        public String salesman;
        public String payType;
        public String actualPrice;
        public String hintMessage;
        public String confirmBtn;
        public String deliveryTime;
        public String countdownTime;
        public String payStatus;
        public String orderRemark;
        public String payNo;
        public String userType;

        public String salesmanPhone;
        public String salesmanCode;
        public String linkMan;
        // 返利活动 List
        public List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> distributionList;
        public List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> dtcVoucherVoList;
        public DtcOrderDetailRespEntity.DataBean.DtcBackFavorableVo dtcBackFavorableVo;
        /**
         * The current items and oldOrderItemList share the same settle item type, so code written
         * for one list also works on the other.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> oldOrderItemList;
        public String productNumView;
        public String rewardsFlag;

        //是否返利涵盖订单 1是
        public String backFavorableFlag;
        //退货单类型：1 货物原因 2 错发少发 3 质量问题
        public String backOrderType;
        //退货子单状态 返利订单否为涵盖：1 待审核 2、已审核 3、已取消 4、已完成
        public String backOrderStatus;

        /**
         * factoryCode and backOrderCode are plain strings with no default.
         */
        public String factoryCode;
        public String backOrderCode;

        public String content;//退货原因

    }
}
