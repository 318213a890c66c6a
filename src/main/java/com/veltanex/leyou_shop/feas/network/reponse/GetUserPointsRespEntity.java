/*
 * Holds a user's point balance as a string inside data; success and message come from BaseEntity's
 * code check.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

public class GetUserPointsRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * Kept as a String, so callers parse it before doing any arithmetic.
         */
        public String integralQuantity;

    }
}
