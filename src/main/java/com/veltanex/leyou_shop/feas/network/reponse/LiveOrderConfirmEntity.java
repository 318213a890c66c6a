/*
 * Decodes a live order confirmation: contact and amount strings, one ProductInfo with its SKUs, a
 * list of addresses and one CouponInfo. Every nested class is static.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveOrderConfirmEntity extends BaseEntity {
    public LiveOrderConfirm data;

    public static class LiveOrderConfirm {
        public String linkMan;
        public String payAmount;
        public String customerName;
        public String phone;

        public ProductInfo productInfo;

        /**
         * A list of addresses, each a street and a street number; it may be null if not set.
         */
        public List<AddressInfo> addressInfo;

        public CouponInfo couponInfo;

        public static class ProductInfo {
            public String productName;
            public String totalPrice;//小计 = 赠品+主商品，返回不做展示
            public String picture;
            public String amt;//总数
            public String mainProductAmt;//主商品数量
            public String currentPrice;//主商品直播价
            public List<SkuInfo> skuInfo;

            public static class SkuInfo {
                public String taste;
                public String spec;
                /**
                 * package is a Java keyword, so the field is named packages and SerializedName
                 * maps it to the JSON key package.
                 */
                @SerializedName("package")
                public String packages;

                public String brand;
                public String skuId;
                public String skuName;
                public String id;

                public String picture;
                public String skuAmt;//免费赠品数量，可用于赠品数量的显示
            }
        }


        public static class AddressInfo {
            public String street;
            public String streetNum;
        }


        public static class CouponInfo {
            public String couponName;
            public String payAmount;//直播价格-优惠金额
            public String needSubtract;//默认优惠金额：数据库勾选的《满xx可用》里面的折扣金额  = 优惠金额
            public String winPrizeId;
            /**
             * Spelled coupponId here, as in LiveCouponsSelectEntity, which also has the fields
             * couponName, payAmount, needSubtract and winPrizeId.
             */
            public String coupponId;
            public String usableNum;//返现：优惠券数量，默认，那个优惠券是默认选择优惠券的；不返现：优惠券个数
        }
    }
}
