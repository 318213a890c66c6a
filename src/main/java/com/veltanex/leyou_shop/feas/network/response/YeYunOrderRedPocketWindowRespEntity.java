/*
 * Red-packet popup data. count and totalAmt arrive as strings, as in the sample "100" and "5000",
 * and must be parsed before comparing to zero.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;

public class YeYunOrderRedPocketWindowRespEntity extends BaseEntity{

    /**
     * data : {"count":"100","totalAmt":"5000"}
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * count : 100
         * totalAmt : 5000
         */

        public String count;//点到物流系统的商户有未领取的红包个数
        public String totalAmt;//点到接口的总价格
    }
}
