/*
 * Describes the fill-order payload: FillOrder holds receiver details, coupon and rebate counts
 * with their amounts, payment options, and goods split into cola, platform, gift, online-pay and
 * offline-pay lists. To-B receiver data arrives through DSDUserInfo, and the DSD order reply
 * arrives through DSDOrderDto and its Items lines. Payment choices come both as a flat PayType
 * list and as PayTypeListWrapper objects that split online options from offline ones. Gift lines
 * use FreePros, whose gsbProsListDto entries are GsbProsListDto amount and title pairs, and gift
 * stock details arrive as FreeGoodsStockDetail.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FillOrderEntity extends BaseEntity implements Serializable{

    /**
     * success : true
     * data : {"totlePrice":"","colaGoodsList":[],"totleFreeProAmt":"","totleFreeGsbAmt":"",
     * "totleProAmt":"","platGoodsList":[],"totleVigour":"","totleAmt":"",
     * "freeGoodsList":[{"proList":[],"giveAwayNum":"","taste":"","brand":"","id":"","picture":"","spec":"",
     * "num":"","activityId":"","amt":"","desc":"","goodsNmae":"","activityName":""}],
     * "platOffLineGoodsList":[],"platOnLineGoodsList":[],"platOffLinePrice":4,"platOnLinePrice":0,
     * "gsbProsListDto":[{"amt":"","title":""}]}
     */

    public FillOrder data;

    /**
     * A non-static inner class, so each instance holds a reference to its FillOrderEntity, and
     * Java serialization writes that reference along with it; FillOrderEntity is itself
     * Serializable, so the reference can be written.
     */
    public class FillOrder implements Serializable{
        public String checkDirectionalMoneyCoupon;  //是否有特通用券
        public String linkMan;  //收货人
        public String mobile;   //收货人电话
        public String address; //收货人地址
        public String addressId;    //地址id
        public String couponId;    //优惠券id
        public String couponMoney;    //优惠券金额
        public String couponType;    //优惠券类型id
        public String mcouponIds;    //多品优惠券id
        public String platCouponIds;    //平台优惠券id
        public String pcouponIds;    //余额优惠券id
        /**
         * These int counts default to 0 when no value is set, which cannot be told apart from an
         * explicit zero.
         */
        public int mrebatekxCount;     //多品返利可用
        public int mrebateCount;     //多品返利券
        public String mrebatePrice; //多品返利券金额
        public int platCouponxCount;     //平台优惠券可用
        public int platCouponCount;     //平台优惠券
        public String platCuPrice; //平台优惠券金额
        public int prebatekxCount;     //单品返利可用
        public int prebateCount;     //单品返利
        public String prebatePrice; //单品返利券金额
        /**
         * A flat list of payment choices; colaPayType and platPayType below carry PayType entries
         * of the same kind, grouped into online and offline lists for each goods block.
         */
        public List<PayType> payType;   //支付方式
        public PayTypeListWrapper colaPayType;   //可乐支付方式
        public PayTypeListWrapper platPayType;   //平台支付方式
        public String payTypeName;   //支付方式名字
        public String pingPayType;      //有无拼好付
        public String isNeedPay;        //可乐产品需要付款

        // ***********三个主板块***********
        public List<ProductListEntity.ProductList> colaGoodsList;   //可乐商品
        public List<ProductListEntity.ProductList> platGoodsList;   //平台商品
        public List<FreePros> freeGoodsList;    //赠送商品
        public List<FreeGoodsStockDetail> freeGoodsStockDetail;       //赠送商品库存详细


        public String gsbRemark; //赠送商品的赠品

        public String totlePrice;  //商品总价

        /**
         * If no value is set, this double keeps its default of 0.0, which is distinct from the -1
         * marker.
         */
        public double platOffLinePrice; //平台线下支付运费，-1,则不可线下支付

        /**
         * The online freight counterpart of platOffLinePrice; it is also a primitive that defaults
         * to 0.0.
         */
        public double platOnLinePrice;

        public String colaMrPrice; //可乐多品优惠券

        public String colaOdp; //可乐单品优惠

        public String platTotalPrice; //平台总价

        public String platOdp;
        
        /**
         * The type is declared on the outer FillOrderEntity, not inside FillOrder, so other
         * classes refer to it as FillOrderEntity.DSDUserInfo.
         */
        public DSDUserInfo dsdUserInfo;//toB订单的用户信息

        public String rebateUseRatio;//总部返利可用比率

        public DSDOrderDto dsdOderDto; //调用DSD返回的订单详情

        //***********赠送商品板块***********
        public List<FreePros> platFreePros;    //平台赠送商品
        public String totleFreeProAmt;  //商品费用
        public String totleFreeGsbAmt;  //赠品费用



        public String totleProAmt; //平台还是可乐产品的计费总额 不包括运费

        public String totleVigour; //商品大力神 不启用

        public List<ProductListEntity.ProductList> platOffLineGoodsList; //下线支付产品列表

        public List<ProductListEntity.ProductList> platOnLineGoodsList; //在线支付产品列表

        /**
         * Holds the DSD order lines in items, alongside several price strings, a tonnage and a
         * message, none of them parsed.
         */
        public class DSDOrderDto implements Serializable {

            public List<Items> items;

            public String jszkprice;
            public String hbprice;
            public String message;
            public String ordprice;
            public String pxyjprice;
            public String kpprice;
            public String tonnage;

            public class Items implements Serializable {
                public String cumCfQty;//累计开票数量
                public String docNumber;//DSD订单号
                public String itemCateg;//是否为赠品，若为ZSGP，则为赠品，若为ZAGB，则不是赠品
                public String itmNumber;//DSD订单项目号
                public String material;//cola和陆乙编码
                public String netPrice;//折后金额
                public String netWeight;
                public String picture;
                public String salesUnit;//销售单位
                public String unitOfWt;
                public String zzprodec;//规格描述

            }
        }

    }

    //toB 收货人信息
    public class DSDUserInfo implements Serializable{
        public String userName;//收货人名称
        public String phone;//收货人手机号
        public String userNum;
        public String address;//收货地址
        public List<String> deliveryTimeList;//送货时间
        public List<AddressDSD> addressList;//可以选择地址的list
        public class AddressDSD implements Serializable{
            public String street;
            public String streetNum;
        }
    }

    public class PayType implements Serializable{
        public String key;
        public String value;
        /**
         * The field initialiser sets this to false whenever a PayType is constructed.
         */
        public boolean isCheck = false;
    }

    /**
     * Static, unlike PayType, so a wrapper can be created without a FillOrderEntity, although the
     * PayType elements it holds still need one.
     */
    public static class PayTypeListWrapper implements Serializable {
        public String offlineName;
        public String onlineName;
        /**
         * Both lists start as empty ArrayLists when a wrapper is constructed, so code that builds
         * one can add options without a null check.
         */
        public List<PayType> online = new ArrayList<>();
        public List<PayType> offline = new ArrayList<>();
    }


    /*"amt": "",
            "title": "",*/
    public class GsbProsListDto implements Serializable{
        public String amt;
        public String title;
    }


    /*"proList": [],
            "giveAwayNum": "",
            "taste": "",
            "brand": "",
            "id": "",
            "picture": "",
            "spec": "",
            "num": "",
            "activityId": "",
            "amt": "",
            "desc": "",
            "goodsNmae": "",
            "activityName": "",*/
    public class FreePros implements Serializable{
        /**
         * goodsNmae matches the key spelled the same way in the sample above.
         */
        public String goodsNmae;
        public String spec;
        public String taste;
        public String packing;
        public String giveAwayNum;
        public String brand;
        public String picture;
        /**
         * Each entry is an amount and title pair, as shown in the GsbProsListDto sample.
         */
        public List<GsbProsListDto> gsbProsListDto;
        public String price;
        public String desc;
        public String activityId;
        public String num;
        public String amt;
        public String id;
        public String type;//0单品 1优先 2免费赠送 3易獭 4 返货 5商家积分
        public String name;
        public String activityName;
        public String value;
        public String totalAmt;
        public String region;//产地
        public String title;
    }

    public class FreeGoodsStockDetail implements Serializable{
        /**
         * Entries are AddNumToCodeEntity.Stock objects; message and promId sit beside the list.
         */
        public List<AddNumToCodeEntity.Stock> proList;
        public String message;
        public String promId;
    }

    /**
     * Static and Serializable, holding three strings, so it can be built without an enclosing
     * FillOrderEntity.
     */
    public static class ProsToFl implements Serializable{
        public String id;
        public String num;
        public String price;
    }


}
