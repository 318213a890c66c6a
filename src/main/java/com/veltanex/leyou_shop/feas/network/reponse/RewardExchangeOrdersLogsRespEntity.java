/*
 * Lists point-exchange orders with item name and picture, points spent, quantity, order number,
 * creation time and a numeric status string; each entry is Serializable.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RewardExchangeOrdersLogsRespEntity extends BaseEntity{

    public List<DataBean> data;


    public static class DataBean implements Serializable{

        public String commodityName;
        public String commodityPic;
        public String createTime;
        /**
         * Points spent arrive as text and must be parsed before summing.
         */
        public String integralUse;
        public String orderNo;
        public String quantity;
        /**
         * Status is a string, so compare it with "0" to "5" as text, not as ints.
         */
        public String status;//状态（0-未派发，1-待配送，2-待自提，3-待收货，4-已完成，5-已删除）

    }
}
