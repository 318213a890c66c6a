/*
 * Lists the rewards offered in an activity, each with a points cost, stock, per-trade limit and
 * total points price, all as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RewardListInActRespEntity extends BaseEntity{

    public List<DataBean> data;


    public static class DataBean implements Serializable{

        public String type;
        public String count;
        public String integralId;
        public String name;
        public String picture;
        public String integralQuantity;
        public String tradeLimit;
        public String description;
        public String stock;
        /**
         * Sent as its own field; nothing here computes it from integralQuantity and count.
         */
        public String totalPointsPrice;
        public String id;

    }
}
