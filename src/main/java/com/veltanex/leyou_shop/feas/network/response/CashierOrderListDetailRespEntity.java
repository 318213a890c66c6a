/*
 * Describes one cashier order: its status, its finish time, its total and received amounts as
 * doubles, and the goods lines that make it up.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class CashierOrderListDetailRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable {

        public String status;

        public String orderNo;

        public String finishTime;

        public double totalAmount;

        public double receiveAmount;

        public List<GoodsBean> goods;

        public static class GoodsBean implements Serializable{
            public String goodsBarCode;
            public String goodsName;
            public String orderNo;
            public String goodsImage;
            public String status;
            /**
             * Quantity is an int and each line's total is a double, unlike the string amounts used
             * elsewhere.
             */
            public int quantity;
            public double totalAmount;

        }
    }
}
