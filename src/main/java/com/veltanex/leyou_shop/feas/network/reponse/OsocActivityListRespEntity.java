/*
 * Holds a list of activity rows, each with id, type, name, counts, income, time window, channel
 * and stock as Strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单-》获客活动结果返回
 */
public class OsocActivityListRespEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public  String  id;
        public  String  type;
        public  String  activityName;
        /**
         * allCount and chargeOffCount are Strings; parse both before comparing them.
         */
        public  String  allCount;
        public  String  chargeOffCount;
        public  String  income;
        public  String  startTime;
        public  String  endTime;
        public  String  channel;
        public  String  stock;
    }
}
