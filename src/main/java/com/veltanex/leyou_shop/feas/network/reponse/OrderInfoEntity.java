/*
 * Models the order confirmation reply. data holds order totals, contact fields, pay-mode options,
 * delivery user info and two goods views: allGoodsList groups goods with per-group price, coupon,
 * rebate, gift-stock and payment fields, while remainGoodsList is a flat list of goods rows. The
 * outer entity and every nested class declared here implement Serializable, so the tree goes
 * through Java serialization only if the types reused from CreditQueryRespEntity, FillOrderEntity,
 * AddNumToCodeEntity and TestOrderEntity are serializable too. Counts are ints that read 0 when
 * unassigned; prices, amounts and flags are Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * 订单数据接口
 */
public class OrderInfoEntity extends BaseEntity implements Serializable {
    public OrderInfoData data;

    public static class OrderInfoData implements Serializable {
        /**
         * 订单支付下拉列表
         */
        public List<PayDetails> payDetails;
        public String orderTotalPrice;
        /**
         * 线上总价
         */
        public String orderOnlineTotalPrice;
        /**
         * 线下总价
         */
        public String orderOfflineTotalPrice;
        public String linkMan;
        public String mobile;
        public String address;
        public String userName;
        /**
         * Typed as CreditQueryRespEntity.DataBean and separate from OrderInfoEntity.data, so the
         * full path to it is entity.data.data.
         */
        public CreditQueryRespEntity.DataBean data;
        public String isNormal;;            //值为1时可以滑动调接口查线下列表 否则不能滑动
        public String orderRemainPrice;     //订单剩余金额：指得是订单价格中分配剩余金额给不能滑动的肯豆支付方式  为0时程序逻辑则不可滑动
        /**
         * 红包金额
         */
        public String orderBonusAmount;
        /**
         * Stays null unless assigned; deliveryTimeList, a list of plain Strings, and addressList
         * inside it need the same guard.
         */
        public DSDUserInfo dsdUserInfo;
        public String platCuPrice;//跳赠费用
        public String payFlag;
        public String  colaPayTypeValue;     // 分销支付类型
        /**
         * ints that read 0 when never assigned; each AllGoodsListDTO also has its own
         * platCouponCount and platCouponxCount.
         */
        public int platCouponxCount;
        public int platCouponCount;
        public String platCouponIds;
        /**
         * A list here, while AllGoodsListDTO.platFreePros of the same name is a single String; the
         * two are unrelated fields.
         */
        public List<AllGoodsListDTO.FreePros>platFreePros;

        /**
         * 所有商品列表（对应前端页面顺序）
         */
        public List<AllGoodsListDTO> allGoodsList;
        /**
         * 剩余商品列表
         */
        public List<RemainGoodsList> remainGoodsList;



        /**
         * One flat goods row; unlike AllGoodsListDTO it carries shelvesId, odpId and goodsMainId
         * plus fee rates, with no nested lists.
         */
        public static class RemainGoodsList  implements Serializable {
            // 品牌，规格，口味，包装，单位，备注
            public String brand;
            public String spec;  //规格
            public String taste;
            public String packing;
            public String unitName; //单位名称
            public String remark;
            public String giftType;
            public String picture;

            public String id;
            /**
             * num, price and stock are Strings; parse them before comparing, since as text "10"
             * sorts before "9".
             */
            public String num;
            public String price;
            public String stock;
            public String shelvesId;//上架id
            public String odpId;//预报id
            public String goodsMainId;//线上商品编码sku
            public String name;//商品名称
            public String isCola;
            /**
             * 品牌id
             */
            public String brandId;
            /**
             * 品牌名称
             */
            public String brandCompanyName;
            /**
             * 品牌公司id
             */
            public String brandCompanyId;

            public String vigour;
            /**
             * Both fee rates are Strings, so applying them to a price needs each parsed first.
             */
            public String orderFeeRate;//	下单手续费费率	string
            public String deliveryFeeRate;//配送费费率	string
            public String goodsSource; //商品标记:15:云集;16合作品牌

            public String activityIdInfo;//活动id字段
        }


        /**
         * 所有商品列表（整单累加字段）
         */
        public static class AllGoodsListDTO  implements Serializable {
            /**
             * 品牌企业
             */
            public String brandCompanyId;
            public String brandCompanyName;
            /**
             * Each group carries its own price components as Strings; orderTotalPrice on
             * OrderInfoData is a separate field.
             */
            public String totlePrice;
            public String pxyjprice;
            public String hbprice;
            /**
             * 即赏折扣
             */
            public String jszkprice;
            public String kpprice;
            public String ordprice;
            public String amt;

            public String totleProAmt;
            public String totleFreeProAmt;
            public String totleFreeGsbAmt;
            public String totleVigour;

            public String payName; //货到付款，线上支付，在线网银
            /**
             * linkMan, mobile and address repeat here per group and also on OrderInfoData; the two
             * levels are independent fields.
             */
            public String linkMan;
            public String mobile;
            public String address;

            public String title;
            public String type;
            public String tonnage;
            public String gsbRemark;
            public String isEnough; //满额加价标识

            public String platRemark; //平台活动备注

            public String message;
            public String rejectReason;

            /**
             * 平台
             */
            public String platTotalPrice;   //平台总优惠
            public String platOdp; //平台odpId
            public String platFreePros;   //平台赠品
            /**
             * couponId, platCuPrice and platCouponIds are kept per group; platCuPrice and
             * platCouponIds also have same-named copies on OrderInfoData.
             */
            public String couponId;
            public String platCuPrice;
            public String platCouponIds;

            /**
             * 合作品牌
             */
            public String colaOdp;
            public String colaRemark;
            public String colaMrPrice; //预购返点


            public String odpId;
            public String couponMoney;
            public String couponType;
            /**
             * 0：不是会销预购品
             * 1：是会销预购品
             */
            public String isNeedPay;

            /**
             * 零售（红包，劵，跳赠）支付方式
             **/

            public List<PayType> payType;

            public String  userRole;
            /**
             * 预报商品列表
             */
            public List<ProsDTO> pros;

            /**
             * 赠品
             */
            public List<FreePros> freePros;

            /**
             * One payment option as a key and value String pair; payType keeps them in list order.
             */
            public static class PayType  implements Serializable {
                public String value;
                public String key;
            }

            public static class ProsDTO  implements Serializable {
                public String brand;
                public String packing;
                public String id;
                public String vigour;
                public String num; //订货量 箱数
                public String stock;
                public String name;
                public String picture;
                public String price;
                public String remark;
                public String spec;
                public String taste;
            }

            /**
             * Gift row that nests a gsbProsListDto list of FillOrderEntity.GsbProsListDto, so
             * serializing it also needs that type to be Serializable.
             */
            public static class FreePros   implements Serializable {
                public String spec;
                public String brand;
                public String packing;
                public String id;
                public String title;
                public String stock;
                public String taste;
                public String vigour;
                public String type;
                public String price;
                public String num; //订货量 箱数
                public String unitName; //单位
                public String name;
                public String picture;
                public String remark;
                public List<FillOrderEntity.GsbProsListDto> gsbProsListDto;
            }

            /**
             * Entries of message, promId and proList, where proList reuses
             * AddNumToCodeEntity.Stock.
             */
            public List<FreeGoodsStockDetail> freeGoodsStockDetail ;
            /**
             * 赠品不足
             */
            public String freeGoodsStockSufficient ;
            public String freeGoodsStockSufficientMsg ;
            /**
             * Rebate counts are ints reading 0 when unassigned, while mrebatePrice and
             * prebatePrice stay Strings; the kx counts are separate ints.
             */
            public int mrebateCount;
            public String mrebatePrice;
            public int mrebatekxCount;
            public int prebateCount;
            public String prebatePrice;
            public int prebatekxCount;

            public static class FreeGoodsStockDetail   implements Serializable {
                public String message;
                public String promId;
                public List<AddNumToCodeEntity.Stock> proList;
            }


            /**
             * 是否勾选
             */
            public String isBrandOrder;
            /**
             * 云集满足有效餐券
             */
            public String canUseVoucher;
            /**
             * 云集不满足有效餐券
             */
            public String noCanUseVoucher;
            /**
             * 云集选中有效餐券
             */
            public String selectVoucher;
            /**
             * 餐券总金额
             */
            public int canUseNum;
            /**
             * 餐券总金额
             */
            public int noCanUseNum;
            /**
             * 检查是否有定向券
             */
            public String checkDirectionalMoneyCoupon;
            /**
             * 是否显示检查
             */
            public String showHaveCheck;
            /**
             * 红包余额返利
             */
            public String rebateUseAmt;
            /**
             * 红包抵扣比例	string
             */
            public String rebateUseRatio;

            public String parentCustomerId;

            /**
             * 平台券
             */
            public String pcouponIds;
            /**
             * mcouponIds is a String beside pcouponIds; the two coupon counts below are ints that
             * read 0 when unassigned.
             */
            public String mcouponIds;
            public int platCouponCount;
            public int platCouponxCount;

            /**
             * 平台金额返利
             **/
            public String bonusAmount;      // 平台金额返利

            /** 提交订单判断规则*/
            public String deductionSku; //0代表选中sku

            /**
             * 订单支付类型返回
             */
            public List<TestOrderEntity.ProItem> items;
            /**
             * items and tpPrds reuse TestOrderEntity types, so field changes there also change
             * this payload's shape.
             */
            public List<TestOrderEntity.TpPrd> tpPrds;
            public String pingPayType;
            public String pingPayTypeName;
        }


        /**
         * Three name and value String pairs describing one pay option: mode, defray and discount.
         */
        public static class PayDetails  implements Serializable {
            public String modelValue;
            public String modelName;
            public String defrayName;
            public String defrayValue;
            public String discountName;
            public String discountValue;
        }

        public static class DSDUserInfo  implements Serializable {
            public String address;
            public List<String> deliveryTimeList;
            public String phone;
            public String userName;
            public String userNum;
            public List<AddressDSD> addressList;

            /**
             * Pairs street with streetNum, both Strings.
             */
            public static class AddressDSD  implements Serializable {
                public String street;
                public String streetNum;
            }
        }
    }
}
