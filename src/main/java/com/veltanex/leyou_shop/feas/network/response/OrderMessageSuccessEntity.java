/*
 * Holds the result of submitting an order: out-of-stock notice and goods ids, usable platform
 * coupon ids and names as single strings, consignee details, and the order id and total, all as
 * text.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OrderMessageSuccessEntity  extends BaseEntity {


    public OrderMessageSuccess data;

    public class OrderMessageSuccess{
        //库存异常提示语
        public String stockMsg;
        //库存异常品
        public List<String> stockOutGoods;
        //平台券 可用ids
        public String platCouponIds;
        // 平台券可用 名称
        public String platVoucherNames;

        public String address;

        public String mobile;

        public String linkMan;

        public String orderId;
        public String orderTotalPrice;
    }
}
