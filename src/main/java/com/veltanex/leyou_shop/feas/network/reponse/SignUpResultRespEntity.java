/*
 * Carries score and intergral strings plus a list of days, each with a sign type code and a
 * sign-in time as strings.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class SignUpResultRespEntity extends BaseEntity {

    public DataBean data;


    public static class DataBean {

        public String score;
        public String intergral;
        public List<SuccessDay> successDay;


        public static class SuccessDay {
            //签到类型 0.普通签到 1.连续签到 2.本周签到
            public String signType;
            public String signInTime;
        }
    }
}
