/*
 * Holds one order's detail: status, amounts, finish time and a list of goods lines.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

public class CashierOrderListDetailRespEntity extends BaseEntity {

    public CashierOrderListDetailRespEntity.DataBean data;

    public static class DataBean implements Serializable {
        public String status;
        /**
         * Amounts here are doubles, unlike most sibling entities that keep money as Strings, so
         * binary rounding applies when summing or displaying them.
         */
        public double totalAmount;
        public double receiveAmount;
        public String orderNo;
        public String finishTime;
        public List<GoodsBean> goods;

        public static class GoodsBean implements Serializable{
            public String goodsImage;
            public String goodsBarCode;
            /**
             * Each goods line repeats its parent's orderNo and carries its own status and
             * totalAmount.
             */
            public String orderNo;
            public double totalAmount;
            public int quantity;
            public String goodsName;
            public String status;
        }
    }
}
