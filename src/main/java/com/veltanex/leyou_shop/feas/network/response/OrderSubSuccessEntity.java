package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OrderSubSuccessEntity   extends BaseEntity {

    public OrderSubSuccess data;

    /**
     * stockOutGoods lists ids as strings, for example "5701". successMsg and nextMsg are display
     * text.
     */
    public class OrderSubSuccess{
        public String successMsg;
        //金豆-可用
        public String gsbAmt;
        public String nonce;
        public String nextMsg;
        public List<String> stockOutGoods;
    }
    /**
     {
     "code": "success",
     "data": {
     "successMsg": "已提交 1 笔订单",
     "stockOutGoods": [
     "5701"
     ],
     "nextMsg": "请等待下一笔"
     },
     "success": true
     }
     */
}
