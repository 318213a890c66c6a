/*
 * Decodes one group order. OrderDetail carries the order header as strings: contact, status,
 * payment, amounts, coupon and delivery data. goodsOrderList splits the goods into child orders.
 * Each GoodsOrderList uses ProductListEntity.ProductList for its lines and PlatFreePro for its
 * free items, so changing either of those classes changes how this response decodes.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class GroupOrderDetailEntity extends BaseEntity {

    public OrderDetail data;

    /**
     * Non-static inner class, and the nested GoodsOrderList is too, so a GoodsOrderList instance
     * needs an enclosing OrderDetail.
     */
    public class OrderDetail {

        public String id;
        public String customerId;
        public String orderNum;
        public String remark;
        public String linkMan;
        public String mobile;
        public String address;
        public String status;
        public String payType;
        public String totleProAmt;
        public String totleFreeProAmt;
        public String totleFreeGsbAmt;
        public String totleVigour;
        public String message;
        public String gsbFreeProAmt;
        public String gsbAmt;
        public String totlePrice;
        public String createTime;
        public String proNum;
        public String gsbRemark;
        public String payStatus;
        public String couponType;
        public String isHaveCoupon;
        public String couponMoney;
        public String prebateCount;
        public String ydMobile;
        public String sendName;
        public String sendMobile;
        public String hbprice;
        public String tonnage;
        public String payName;
        public String mrebateCount;
        public String mrebatePrice;
        public String identifyingCode;
        public String deliveryName;
        public String deliveryPhone;
        public String ydName;
        public String childOrderNum;
        public String prebatePrice;
        public String payPrice;
        public String cusName;
        /**
         * Each entry is one child order with its own number, title, product lines and free items.
         */
        public List<GoodsOrderList> goodsOrderList;

        public class GoodsOrderList {
            public String proNum;
            public String childOrderNum;
            public String title;
            public List<ProductListEntity.ProductList> detailList;
            public List<PlatFreePro> freeProsList;
        }

    }
}
