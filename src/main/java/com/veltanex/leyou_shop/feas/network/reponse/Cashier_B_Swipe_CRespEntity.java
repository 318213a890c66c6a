/*
 * Holds a payment result with order status, amounts as doubles, a finish time and the goods paid
 * for.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class Cashier_B_Swipe_CRespEntity extends BaseEntity {
    public DataBean data;


    public static class DataBean implements Serializable{
        public String status;
        public String orderNo;
        public double totalAmount;
        public double receiveAmount;
        public String finishTime;
        public List<GoodBean> goods;

        /**
         * GoodBean has the fields of CashierOrderListDetailRespEntity's GoodsBean minus goodsName
         * and orderNo, yet the two are distinct types and cannot be assigned to each other.
         */
        public static class GoodBean implements Serializable{
            public String goodsImage;
            public String goodsBarCode;
            public double totalAmount;
            public int quantity;
            public String status;
        }
    }
}
