/*
 * Response holder for one order's detail. DataBean holds header, money, payment and return fields
 * as strings, plus lists for distribution records, current and cancelled line items, and vouchers.
 * Line items reuse OrderItemListBean from DtcOrderSettleRespEntity. DtcBackFavorableVo,
 * DtcVoucherVo and DistributionListBean, defined here, are reused by DtcOrderListRespEntity, so
 * edits to them change both responses. Every nested class implements Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class DtcOrderDetailRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean implements Serializable {

        public String orderCode;
        public String orderStatus;
        public String rewardsFlag;//小程序端是否展示志远奖励按钮(0不展示，1展示)
        public String customerId;
        public String customerName;
        public String linkMan;//s 联系人
        public String customerAddress;//收货地址
        public String salesman;//业务员
        public String userType;//用户类型
        public String productMoney;//商品金额
        public String preferencePrice;//优惠金额
        public String replaceMoney;//代 垫金额
        public String discountMoney;//合单折扣金额
        public String deliveryTime;//送达时间
        public String createTime;
        public String payType;//支付方式
        public String payStatus;
        public String orderRemark;//订单备注
        public String customerPhone;
        public String salesmanPhone;//业务员电话
        public String factoryCode;//工厂编码
        public String salesmanCode;//业务员工号

        public List<DistributionListBean> distributionList;///订单物流信息列表
        /**
         * Both item lists share the settle entity's item type, so the same item code can serve
         * current and cancelled items.
         */
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;///订单商品信息列表
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> oldOrderItemList;///已取消订单商品信息列表
        /**
         * isCancel and isPay are string flags, not booleans, so a check has to compare the text
         * with "1".
         */
        public String isCancel;//	是否可以取消0否1是
        public String isPay;//	是否可以支付0否1是
        public String countdownTime;//	待付款时候结束时间
        public String payNo;
        public String totalPrice;//商品实付金额 需用金额券计算后的 见算价参数totalActualMonty，表头的算价总金额
        public String backFavorableFlag;//订单是否含有仓退内配(0-不含;1-含),状态1：待审批，2：待审核，3：已审核，4：待退货，37待出库，5: 审批未通过，6：审核未通过，7：待确认收货，8：已完结');
        public String backOrderStatus;
        public String backOrderType;//退货类型  1 有责仅退货，2 有头盔全退
        public String backOrderCode;
        public String grossWeight;//毛重
        public String actualPrice;//订单总金额

        public String canMoreSubmit;//是否允许再次下单(0-否 1-是);如果该用户可以下单那么之前的订单如果含有限量商品则该按钮禁用

        /**
         * The same element type also appears inside dtcBackFavorableVo, so vouchers can be listed
         * at the order level and within the return data.
         */
        public List<DtcVoucherVo> dtcVoucherVoList;///仓退内配优惠券信息列表

        public String content;
        /**
         * Holds the return refund data, with its own voucher list and a list of refund entries.
         */
        public DtcBackFavorableVo dtcBackFavorableVo;

        public static class DtcBackFavorableVo implements Serializable{

            public List<DtcVoucherVo> dtcVoucherVoList;///	仓退内配优惠券信息列表

            /**
             * Refund entries carry their own payNo and payType besides those on the enclosing
             * object, so the two levels can differ.
             */
            public List<DtcBackAmountVo> dtcBackAmountVoList;
            public String payType;
            public String useTime;
            public String payNo;
            public String voucherNum;
            public String refundMoney;
            public String refundTime;


            public static class DtcBackAmountVo implements Serializable{

                public String useTime;//	用券时间
                public String voucherNum;//	券号
                public String payNo;
                public String payType;
                public String refundMoney;//	退款金额
                public String refundTime;//	退款时间
            }


        }

        public static class DtcVoucherVo implements Serializable{

            public String voucherType;// 1:金额券 2:免配券
            public String voucherName;// 券名称
            public String amount;// 使用金额

            public String effectiveTime;//		在退货时表示有效时间

        }

        /**
         * Same fields as DistributionListDTO in the suggest-list entity, but a separate type.
         */
        public static class DistributionListBean implements Serializable{

            public String distributionType;//1：平台s单；2：退货单
            public String distributionDesc;
            public String createTime;
            public String orderCode;//s单的时候要有这个 orderCode
        }
    }
}
