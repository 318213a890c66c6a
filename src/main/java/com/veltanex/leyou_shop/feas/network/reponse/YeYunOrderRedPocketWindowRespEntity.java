/*
 * Holds a red-pocket count and a total amount, both as Strings, in a Serializable DataBean.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;

public class YeYunOrderRedPocketWindowRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean  implements Serializable {

        public String count;

        public String totalAmt;
    }
}
