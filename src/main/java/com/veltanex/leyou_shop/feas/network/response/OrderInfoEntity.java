/*
 * Holds the order-preview response. OrderInfoData carries consignee details, order totals, coupon
 * counters, payment detail lines, delivery details and goods. Goods come in two lists of
 * AllGoodsListDTO groups (allGoodsList and allGoodsListPlat) plus leftover RemainGoodsList lines.
 * Each group carries its own prices, coupon counters, promotion, regular and gift items, payout
 * accounts and rebate figures. Amounts are kept as text, so callers parse them before any
 * arithmetic. allGoodsListPlat starts as an empty list, so it is non-null when the key is absent
 * if the object is built through its constructor. allGoodsList and the other lists start null.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the response; the payload sits under data, which stays null unless it is filled in.
 */
public class OrderInfoEntity extends BaseEntity implements Serializable {
    public OrderInfoData data;
    /**
     * Serializable together with its nested types; Java serialization of an instance fails with
     * NotSerializableException if any object held in its fields, including types from other entity
     * classes, is not serializable.
     */
    public static class OrderInfoData implements Serializable{
        public String userName;
        public String mobile;
        public String address;
        /**
         * platCouponCount and platCouponxCount are int counters, so a missing key leaves 0 rather
         * than null, and callers cannot tell an absent value from zero.
         */
        public int platCouponCount;
        //合计
        public String orderTotalPrice;
        //支付金额
        public String orderOnlineTotalPrice;
        //线下支付信息
        public String orderOfflineTotalPrice;
        public String orderRemainPrice;
        public int platCouponxCount;
        //可用
        public List<AllGoodsListDTO> allGoodsList ;
        //不可用
        public List<AllGoodsListDTO> allGoodsListPlat = new ArrayList<>();
        //剩余货品
        public List<RemainGoodsList> remainGoodsList;
        //可用优惠券IDS
        public  String platCouponIds;
        /**
         * Consignee name at order level; each goods group also carries its own linkMan, mobile and
         * address.
         */
        public  String linkMan;
        //支付方式
        public String payFlag;
        //缺货处理方式 ,1为无缺货,0为有缺货
        public String isNormal;
        /**
         * Platform discount amount as text, alongside platCouponIds, which packs the usable coupon
         * IDs into one string rather than a list.
         */
        public String platCuPrice;
        //平台促销商品赠品
        public List<AllGoodsListDTO.FreePros> platFreePros;

        //-------------------配送时间字段-------------------
        public DSDUserInfo dsdUserInfo;
        /**
         * Customer identity fields plus candidate addresses and delivery-time strings to choose
         * from.
         */
        public static class DSDUserInfo implements Serializable{
            public String userName;
            public String phone;
            public String userNum;
            public String address;
            public List<AddressDSD> addressList;
            public List<String> deliveryTimeList;
            /**
             * One selectable address, split into street and street number only.
             */
            public static class AddressDSD implements Serializable{
                public String street;
                public String streetNum;
            }
        }
        //金豆 可用最大值
        public String orderBonusAmount;

        //信用 接单方式 值
        public String colaPayTypeValue;
        /**
         * Nested object read from a key named data inside this payload, so the JSON has data
         * within data; its type comes from the credit query response.
         */
        public CreditQueryRespEntity.DataBean data;


        public List<PayDetails> payDetails ;
        /**
         * Each entry holds up to four label/value pairs (defray, discount, zk, model); pairs the
         * response omits stay null.
         */
        public static class PayDetails implements Serializable{
            public  String defrayName;
            public String defrayValue;
            public String discountName;
            public  String discountValue;
            public  String zkName;
            public  String zkValue;
            public  String modelName;
            public  String modelValue;

        }
        /**
         * One leftover goods line; quantity, price and stock are strings, so arithmetic needs
         * parsing first.
         */
        public static class RemainGoodsList implements Serializable {
            public String id;
            public String num;
            public String price;
            public String name;
            public String picture;
            public String vigour;
            public String taste;
            public String stock;
            public String packing;
            public String spec;
            public String remark;

            /**
             * Identifiers tying the line to its goods record, odpId, shelf, source and brand.
             */
            public String goodsMainId;
            public String odpId;
            public String shelvesId;
            public String goodsSource;
            public String brandId;
            public String brand;

            public String deliveryFeeRate;
            public String orderFeeRate;
            public String giftType;

            // 商品标签, 0是普通商品, 1是赠品
            public String isCola;
            // 商品所属品牌企业
            public String brandCompanyId;
            public String brandCompanyName;
            // 满减活动Id
            public String activityIdInfo;
            public String unitName;
        }

        //可用
        public static class AllGoodsListDTO implements Serializable {
            /**
             * Fields from here describe one goods group: type, consignee details, price breakdowns
             * and bonus amount, each as text.
             */
            public String type;
            public String bonusAmount;
            public String linkMan;
            public String parentCustomerId;
            public String totleProAmt;
            public String totleFreeProAmt;
            public String title;
            public String amt;
            public String kpprice;
            public String ordprice;
            public String hbprice;
            public String jszkprice;
            public String pxyjprice;
            public String couponMoney;
            public String couponId;
            public String totleVigour;
            public String totlePrice;
            public String totleFreeGsbAmt;
            public String tonnage;
            public String mobile;
            public String address;
            public String showHaveCheck;
            public String checkDirectionalMoneyCoupon;
            /**
             * Counters for prebate and mrebate coupons in plain and kx variants; absent keys give
             * 0.
             */
            public int prebateCount;
            public int prebatekxCount;
            public int mrebateCount;
            public int mrebatekxCount;
            //消费券可以
            public String prebatePrice;
            public String mrebatePrice;

            /**
             * Platform-coupon fields repeated at group level with the same names as in
             * OrderInfoData, so each group carries its own values.
             */
            public int platCouponCount;
            public int platCouponxCount;
            public String platCouponIds;
            public String platCuPrice;
            /**
             * Here platFreePros is a String, while OrderInfoData.platFreePros is a list of
             * FreePros; at this level the key must hold text, not an array.
             */
            public String platFreePros;
            public String platOdp;
            public String platRemark;
            public String platTotalPrice;

            /**
             * Coupon type plus the mcoupon and pcoupon ID strings for the group.
             */
            public String couponType;
            public String mcouponIds;
            public String pcouponIds;
            public String message;
            public String isNeedPay;
            //活动商品
            public List<ProsDTO> pros ;
            //普通商品
            public List<TestOrderEntity.ProItem> items ;
            //赠品
            public List<FreeGoodsStockDetail> freeGoodsStockDetail;
            /**
             * Gift stock check as a sufficiency flag and message in text, with per-promotion
             * detail in freeGoodsStockDetail.
             */
            public String freeGoodsStockSufficient;
            public String freeGoodsStockSufficientMsg;
            public List<FreePros> freePros;
            /**
             * Counts of vouchers that can and cannot be used; canUseVoucher and noCanUseVoucher
             * hold the matching text.
             */
            public int canUseNum;
            public int noCanUseNum;
            public String canUseVoucher;
            public String noCanUseVoucher;

            /**
             * Same leading fields as RemainGoodsList, id through remark, plus brand, without the
             * linking and fee fields.
             */
            public static class ProsDTO implements Serializable{

                public String id;
                public String num;
                public String price;
                public String name;
                public String picture;
                public String vigour;
                public String taste;
                public String stock;
                public String packing;
                public String spec;
                public String remark;
                public String brand;
            }
            //满赠
            public static class FreePros  implements Serializable{
                /**
                 * Gift line with title and desc for the offer; gsbProsListDto holds a nested list
                 * typed from another entity.
                 */
                public String id;
                public String name;
                public String num;
                public String price;
                public String vigour;
                public String taste;
                public String remark;
                public String title;
                public String picture;
                public String stock;
                public String packing;
                public String brand;
                public String desc;
                public String type;
                public String unitName;
                public String spec;
                public List<FillOrderEntity.GsbProsListDto> gsbProsListDto;
            }

            public String payName;
            public String pingPayType;
            public String pingPayTypeName;
            public String isBrandOrder;
            public String brandCompanyId;
            public String brandCompanyName;
            public String gsbRemark;
            // 轮询的订单号用到
            public String odpId;
            // 饮料校验状态  0:正常  1:饮料校验不通过
            public String colaOdp;
            public String colaRemark;
            public String isEnough;
            public String colaMrPrice;
            public String userRole;
            // 打款账户列表
            public List<PayType> payType;

            public static class PayType  implements Serializable{
                /**
                 * Account code; value is its label, and accountStatus decides whether it may be
                 * picked.
                 */
                public String key;
                // 判断放款账户是否可用  1:可用  0:不可用
                public String accountStatus;
                public String value;
            }
            // 返利信息字段
            public String rebateUseAmt;
            public String rebateUseRatio;

            public String selectVoucher;
            // 线下支付
            public List<TestOrderEntity.TpPrd> tpPrds;

            // 返利不足拒绝下单
            public String rejectReason;
            public String deductionSku;

            // 赠品库存
            public static class FreeGoodsStockDetail implements Serializable{
                /**
                 * Promotion id and message for one gift-stock entry; proList holds stock items
                 * typed from another entity.
                 */
                public String promId;
                public String message;
                public List<AddNumToCodeEntity.Stock> proList;
            }
        }
    }

}
