/*
 * Holds a page count and a list of per-day rows whose income, chargeOffCount and day are all kept
 * as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class OsocActvityDetailDailyCheckListRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        /**
         * Primitive with an explicit start value of 0, so it reads 0 until something assigns it.
         */
        public int totalPage =0;
        public List<ListBean> list;

        public static class ListBean {

            public String income;
            public String chargeOffCount;
            public String day;
        }
    }
}
