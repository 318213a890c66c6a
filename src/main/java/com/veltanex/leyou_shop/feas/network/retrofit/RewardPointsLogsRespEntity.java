/*
 * Response body for the points log: a list of entries, each with a title, type, creation time,
 * point quantity kept as text and a nested description.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 积分明细
 */

public class RewardPointsLogsRespEntity extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean implements Serializable {

        public String createTime;
        public DescBean desc;
        public String title;
        public String type;
        public String integralQuantity;

        /**
         * Names the order and SKU that a points entry relates to.
         */
        public static class DescBean implements Serializable {

            public String orderNo;
            public String skuId;
            public String skuName;
        }
    }
}
