/*
 * Holds an int amount for each state, and state uses the same codes as the detail status.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class YeyunRedPocketListNumRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String state; //状态 0可领取 1已领取 2审核中
        public int amount;
    }
}
