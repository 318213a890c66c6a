/*
 * Response holder for a list of order summaries, each DataBean combining order, payment, return,
 * delivery and recommendation fields. Nearly every value is a string code or amount. payBtn,
 * cancelBtn and deliveryBtn are primitive booleans and read false when unset. Return and voucher
 * data come in two nested shapes: DtcBackFavorableVoDTO with its own voucher and refund-amount
 * lists, and a voucher list held directly on the order. Every nested class implements
 * Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class DssDsdOrderListSuggestListRespEntity extends BaseEntity{


    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String orderCode;//订单编码
        public String status;//订单状态

        public String statusName;//状态中文

        public String createTime;//订单创建时间

        /**
         * Holds one string per product image, in the order the reply lists them.
         */
        public List<String> imageList;//订单商品图片

        public String factoryCode;//工厂编码

        public String payType;//支付方式

        public String payStatus;//支付状态

        public String actualPrice;//实际支付金额


        public String salesman;//  业务员

        public String grossWeight;// 毛重
        public String productNum;// 商品总数

        public String salesmanPhone;//业务员电话
        public String orderSign;//订单标签

        public String customerAddress;//客户地址
        public String weightPc;//整件重量

        public String weightUc;//零件重量

        public String customerId;
        public String customerName;

        public String bottleNum;//瓶酒  1.2.3 含瓶酒，为0 不含瓶酒
        public String backOrderStatus;//退货状态  1：待审批，2：待审核，3：已审核，4：待退货，5:审批未通过，6：审核未通过，7：待确认收货，8：已完结');
        public String backOrderType;//退货类型  1 有责仅退货，2 有头盔全退
        public String backOrderCode;
        public String isDelivery;//是否发起配送
        public String userType;//0件 1分销商 2烟草 3招待 4快消 5内购 6采购 7代理 8.LS价 9.B2B仓退采购单

        public String backFavorableFlag;//仓退内配券：0 是非仓退内配 1是仓退内配

        public String productNumView;//毛面商品总数，分割
        public String rewardsFlag;//小程序端是否展示志远奖励按钮(0不展示，1展示)

        public String hintMessage;
        public String failMessage;
        public String cancelFlag;//gKVStatusBizEnum订单状态(0待付款，1待审核，2待发货，6已完成，-1商家已取消，-2用户已取消，-3超时取消，-4其他取消原因,10待拣货,11待出库)
        public String cancelInfo;
        public String authorizedOrderPlacer;//marketPointType>0 returnCanMoreSubmit=false

        public String canMoreSubmit;//"是否可以再次下单（0-否,1-是）"

        public String confirmBtn;
        public String countdownTime;//待付款时候结束时间
        public String orderStatus;
        public String orderSource;

        public String submitOrderType;//1 普通采购单 = se_dsd_order    // 3 普通采购单 o_dtc_order_main
        /**
         * These three button flags are primitive booleans, so an omitted flag and an explicit
         * false look the same to callers; confirmBtn above is a string instead.
         */
        public boolean payBtn;
        public boolean cancelBtn;
        public boolean deliveryBtn;
        public String orderType;

        public String cancelType;//1超时取消    6 不关心
        public String payNo;

        /**
         * Each entry is a distribution record; DtcOrderDetailRespEntity declares a
         * DistributionListBean with the same fields, but the two are separate types.
         */
        public List<DistributionListDTO> distributionList;

        public DtcBackFavorableVoDTO dtcBackFavorableVo;

        /**
         * Here the simple name resolves to the DtcVoucherVoListDTO declared directly in DataBean,
         * not the same-named class nested inside DtcBackFavorableVoDTO.
         */
        public List<DtcVoucherVoListDTO> dtcVoucherVoList;

        public String recommendCode;
        //真实推荐下单状态 0:未转采购单  1:标记成功  2：转采购单
        public String recommendDate;//推荐下单时间
        public String recommendSubmitSource;//下单类型：1：自动；2：手动
        public String recommendOrderStatus;//操作标记 0:未转采购单  1:标记成功  2：转采购单


        public static class DistributionListDTO implements Serializable {

            public String distributionType;//1：平台s单；2：退货单
            public String distributionDesc;
            public String createTime;
            public String orderCode;
        }

        /**
         * Groups the return vouchers and refund amounts; payNo, payType and the refund fields
         * appear both here and on each DtcBackAmountVoListDTO, so a value may be filled at either
         * level.
         */
        public static class DtcBackFavorableVoDTO implements Serializable{

            /**
             * Inside this class the simple name resolves to its own nested DtcVoucherVoListDTO,
             * which shadows the one on DataBean; the two have the same fields but are different
             * types, so a list of one cannot be assigned to a field of the other.
             */
            public List<DtcVoucherVoListDTO> dtcVoucherVoList;

            public List<DtcBackAmountVoListDTO> dtcBackAmountVoList;
            public String useTime;
            public String payNo;
            public String payType;
            public String voucherNum;
            public String refundMoney;
            public String refundTime;


            public static class DtcVoucherVoListDTO implements Serializable{
                public String voucherType;
                public String voucherName;
                public String amount;
                public String effectiveTime;
            }

            /**
             * Each entry records one voucher use with its own refund values and payment reference.
             */
            public static class DtcBackAmountVoListDTO implements Serializable{
                /**
                 * useTime : 用券时间
                 * voucherNum : 券号
                 * refundMoney : 退款金额
                 * refundTime : 退款时间
                 */

                public String useTime;
                public String voucherNum;
                public String refundMoney;
                public String refundTime;
                public String payNo;
                public String payType;
            }


        }

        /**
         * Same four fields as the class nested in DtcBackFavorableVoDTO, but a separate type that
         * only the order-level dtcVoucherVoList uses.
         */
        public static class DtcVoucherVoListDTO implements Serializable{
            public String voucherType;
            public String voucherName;
            public String amount;

            public String effectiveTime;//		在退货时表示有效时间


        }



    }



}
