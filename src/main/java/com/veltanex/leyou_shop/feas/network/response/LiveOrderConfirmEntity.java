/*
 * Response for confirming a live order: data carries contact strings, a list of address parts, one
 * product with its SKU list, one coupon block and a payAmount. No class declared here implements
 * Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveOrderConfirmEntity extends BaseEntity{

    public LiveOrderConfirm data;

    public static class LiveOrderConfirm {

        public String customerName;
        public String linkMan;
        public String phone;
        public List<AddressInfo> addressInfo;
        public ProductInfo productInfo;
        public CouponInfo couponInfo;
        /**
         * A payAmount also exists inside CouponInfo; the two are separate fields.
         */
        public String payAmount;

        public static class ProductInfo{

            public String picture;
            public String mainProductAmt;
            public String productName;
            public String currentPrice;
            public String totalPrice;
            public String amt;

            public List<SkuInfo> skuInfo;

            public static class SkuInfo{

                public String picture;
                public String spec;
                public String skuId;
                public String skuAmt;
                public String brand;
                public String skuName;
                public String id;
                /**
                 * package is a Java keyword, so Gson's SerializedName maps the JSON key package
                 * onto the field packages.
                 */
                @SerializedName("package")
                public String packages;
                public String taste;

            }
        }

        public static class AddressInfo{

            public String streetNum;
            public String street;
        }

        /**
         * Carries the same coupon fields as LiveCouponsSelectEntity's data plus usableNum, but as
         * a separate type.
         */
        public static class CouponInfo{

            public String couponName;
            public String payAmount;
            public String coupponId;
            public String needSubtract;
            public String winPrizeId;
            public String usableNum;

        }
    }
}
