/*
 * Box QR scan result: a coupon name and a couponType code as text.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class BoxInQrcodeScanRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String couponType;//优惠券类型:1：满减券（满XX钱，减XX钱） 2：商品券（只能使用指定的商品 ） 3：无门槛券（不满很多钱也可以使用） 4：折扣券（打8折抵用）5：定额券（每单每个sku限制以下的几个（10），超出了按对超赠送的全价部分按照当时的价格产生红冲单，精确到日）
        public String name;

    }
}
