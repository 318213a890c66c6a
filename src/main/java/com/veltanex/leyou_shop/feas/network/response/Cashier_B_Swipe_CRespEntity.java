/*
 * Holds a cashier order result: status, finish time, total and received amounts, and its goods
 * lines.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class Cashier_B_Swipe_CRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable {

        public double totalAmount;

        public List<GoodBean> goods;
        public String finishTime;
        public String status;
        public String orderNo;
        public double receiveAmount;

        /**
         * Unlike the order detail response's goods line, this one has no name or order number.
         */
        public static class GoodBean implements Serializable {
            public String goodsImage;
            public String status;
            public int quantity;
            public String goodsBarCode;
            public double totalAmount;
        }
    }
}
