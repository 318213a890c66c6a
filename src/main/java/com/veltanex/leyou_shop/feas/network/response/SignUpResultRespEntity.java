/*
 * Extends BaseEntity with data holding intergral and score strings plus a list of days, each with
 * a sign type and a sign-in time.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class SignUpResultRespEntity extends BaseEntity {

    public DataBean data;



    public static class DataBean {

        public String intergral;
        public String score;
        public List<SuccessDay> successDay;

        public static class SuccessDay {

            public String signType;
            public String signInTime;

        }
    }
}
