/*
 * Extends BaseEntity with a data list of campaigns, each with validity, name, type, bonus and
 * order amounts, and a goods list. Both nested classes implement Serializable.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

public class RedpocketActListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String validityDate;
        public String campaignName;
        public String campaignType;
        public String bonusAmount;
        public String orderAmount;
        public String id;
        public List<GoodsJsonBean> goodsJson;

        public static class GoodsJsonBean implements Serializable{

            public String amt;
            public String picture;
            public String name;
            public String skuId;
            public String unit;
            public String id;
            public String vigourAmt;
            /**
             * Per-goods boolean flag, false on a new instance until it is filled.
             */
            public boolean out;
        }
    }
}
