/*
 * Holds an order-fill reply: payment options, free gift lists, coupon ids and counts, goods lists
 * and price totals, plus user and order details. Most nested types are non-static inner classes,
 * so each instance keeps a reference to its enclosing instance and is created through one, as in
 * entity.new FillOrder(). The outer class and every nested type implement Serializable, so the
 * whole graph, inner references included, can go through Java serialization.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FillOrderEntity extends BaseEntity implements Serializable {

    public FillOrder data;

    /**
     * Static, so it can be built without an outer instance, though its PayType elements are inner
     * classes that still need one.
     */
    public static class PayTypeListWrapper implements Serializable {

        public String onlineName;
        public String offlineName;
        /**
         * Both lists start empty rather than null, so a freshly built wrapper can be iterated at
         * once.
         */
        public List<PayType> online = new ArrayList<>();
        public List<PayType> offline = new ArrayList<>();
    }

    public class FillOrder implements Serializable {

        public List<PayType> payType;
        /**
         * colaPayType and platPayType each split their options into online and offline lists,
         * beside the flat payType list.
         */
        public PayTypeListWrapper colaPayType;
        public PayTypeListWrapper platPayType;
        public List<FreePros> freeGoodsList;
        public List<FreePros> platFreePros;
        public String couponId;
        public String colaOdp;
        public String platOdp;
        public String pingPayType;
        /**
         * Coupon ids for several coupon kinds are kept as single Strings; this class sets no
         * separator format for them.
         */
        public String pcouponIds;
        public String mcouponIds;
        public String platCouponIds;
        public String address;
        public String couponType;
        public String prebatePrice;
        public String mrebatePrice;
        public String platCuPrice;
        public List<ProductListEntity.ProductList> colaGoodsList;
        public List<ProductListEntity.ProductList> platGoodsList;
        public List<ProductListEntity.ProductList> platOnLineGoodsList;
        public List<ProductListEntity.ProductList> platOffLineGoodsList;
        /**
         * Online and offline prices are doubles, unlike the String totals elsewhere in this class.
         */
        public double platOnLinePrice;
        public double platOffLinePrice;
        public List<FreeGoodsStockDetail> freeGoodsStockDetail;
        public String addressId;
        public String checkDirectionalMoneyCoupon;
        public String gsbRemark;
        public String payTypeName;
        public String couponMoney;
        public String mobile;
        public String linkMan;
        public String colaMrPrice;
        public String platTotalPrice;
        public String rebateUseRatio;
        /**
         * Coupon counts are ints that start at 0, so an unset count reads as zero.
         */
        public int prebateCount;
        public int mrebateCount;
        public int platCouponCount;
        public int prebatekxCount;
        public int mrebatekxCount;
        public int platCouponxCount;
        public String isNeedPay;
        public String totleFreeGsbAmt;
        public String totleProAmt;
        public String totlePrice;
        public String totleVigour;
        public String totleFreeProAmt;
        public DSDUserInfo dsdUserInfo;
        /**
         * The field is spelled dsdOderDto while its type is DSDOrderDto.
         */
        public DSDOrderDto dsdOderDto;

        /**
         * Nested inside FillOrder, so creating one needs a FillOrder, which itself needs a
         * FillOrderEntity.
         */
        public class DSDOrderDto implements Serializable {

            public String pxyjprice;
            public String ordprice;
            public String jszkprice;
            public String kpprice;
            public String hbprice;
            public String message;

            public List<Items> items;

            public String tonnage;

            /**
             * Items sits a third level down and carries the chain of enclosing references up to
             * the entity.
             */
            public class Items implements Serializable {
                public String itmNumber;
                public String material;
                public String netPrice;
                public String unitOfWt;
                public String netWeight;
                public String cumCfQty;
                public String docNumber;
                public String zzprodec;
                public String salesUnit;
                public String itemCateg;
                public String picture;
            }
        }
    }

    /**
     * Holds the user's delivery details, including a list of delivery time options and street
     * addresses.
     */
    public class DSDUserInfo implements Serializable {
        public String userNum;
        public String phone;
        public String userName;
        public String address;

        public List<String> deliveryTimeList;
        public List<AddressDSD> addressList;

        public class AddressDSD implements Serializable {
            public String street;
            public String streetNum;
        }
    }


    /**
     * One free product entry that mixes promotion fields with product attributes such as taste,
     * brand and spec.
     */
    public class FreePros implements Serializable {
        public String title;
        public String picture;
        public String id;
        public String name;
        public String num;
        public String amt;
        public String activityId;
        public String price;
        public String value;
        public String activityName;
        public String totalAmt;
        public String giveAwayNum;
        public String type;

        public String taste;
        public String brand;
        public String region;
        public String spec;
        public String goodsNmae;
        public String packing;


        public List<GsbProsListDto> gsbProsListDto;
    }

    /**
     * Distinct from CouponsFlEntity.GsbProsListDto despite the same two fields, so values cannot
     * move between them by assignment.
     */
    public class GsbProsListDto implements Serializable {
        public String title;
        public String amt;
    }

    /**
     * One of only two static nested types here, with PayTypeListWrapper; it carries an id, price
     * and quantity as Strings.
     */
    public static class ProsToFl implements Serializable {
        public String id;
        public String price;
        public String num;
    }

    public class FreeGoodsStockDetail implements Serializable {
        public String promId;
        public List<AddNumToCodeEntity.Stock> proList;
        public String message;
    }

    /**
     * isCheck starts false in each new instance and sits beside a key and value pair.
     */
    public class PayType implements Serializable {

        public boolean isCheck;
        public String key;
        public String value;
    }
}
