/*
 * Lists exchange activities with their channel, time window and several count fields, all held as
 * Strings that callers parse before arithmetic.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class ExchangeActRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String activityChannel;
        public String endTime;
        public String writeOffNum;
        public String startTime;
        public String extraBackUpNum;
        public String count;
        public String activityId;
        public String activityName;
        public String backUpNum;
    }
}
