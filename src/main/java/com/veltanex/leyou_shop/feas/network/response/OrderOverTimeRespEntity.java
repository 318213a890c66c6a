/*
 * Holds a list of orders past a time limit, each with order number, customer id and name, and
 * overTimeHour, all as text, laid out as in the sample.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class OrderOverTimeRespEntity extends BaseEntity {
    public List<DataBean> data ;
    public static class DataBean{
       /* {
            "code": "success",
                "data": [
            {
                "orderNum": "202107161019748",
                    "customerId": "",
                    "customerName": "",
                    "overTimeHour": "24"
            }
    ],
            "success": true*/
     public String orderNum;
     public String customerId;
     public String customerName;
     /**
      * Hours as text, e.g. "24"; parse before comparing.
      */
     public String overTimeHour;
    }
}
